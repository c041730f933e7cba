/*
 * Fills in and submits the 意见反馈 screen, then checks the body the backend logs on receiving it.
 * chooseType picks a type from the popup list, and received polls the server log for the line
 * tagged with the sender's phone. A second test submits with the type missing and then with the
 * text missing. It expects a refusal toast each time and that the screen stays open.
 */
package com.sollerex.shanzhiwang.ui.activity;

import static com.sollerex.shanzhiwang.MineScreens.clickItem;
import static com.sollerex.shanzhiwang.MineScreens.click;
import static com.sollerex.shanzhiwang.MineScreens.launch;
import static com.sollerex.shanzhiwang.MineScreens.login;
import static com.sollerex.shanzhiwang.MineScreens.pickPicture;
import static com.sollerex.shanzhiwang.MineScreens.serverLog;
import static com.sollerex.shanzhiwang.MineScreens.type;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.sollerex.shanzhiwang.R;
import com.sollerex.shanzhiwang.TestBackend;
import com.sollerex.shanzhiwang.model.events.IconEvent;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** 意见反馈: type, text and an optional picture go to the server; a missing type or text is refused. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Before
    public void backend() {
        TestBackend.start();
    }

    /**
     * The indicator opens a PopupWindow. The latest popup the shadow application recorded is
     * taken, and clickItem picks the entry whose text matches.
     */
    private static void chooseType(FeedbackActivity feedback, String type) {
        click(feedback, com.quadevan.shuzhihui.R.id.tv_indicator1);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickItem(popup.getContentView().findViewById(R.id.recyclerview), type);
    }

    /** The server's log line of the feedback sent from this phone. */
    private static String received(List<String> log, String phone) {
        // A one-slot array, because the lambda cannot assign a local variable.
        String[] line = new String[1];
        await(() -> {
            // The loop does not stop at a match, so the last matching line wins. Unlike smsCode,
            // matched lines stay in the log.
            for (String l : log) {
                if (l.startsWith("意见反馈 from " + phone)) {
                    line[0] = l;
                }
            }
            return line[0] != null;
        });
        return line[0];
    }

    @Test
    public void sendsTypeTextAndPicture() throws Exception {
        // The log is taken before anything is sent, so it holds every line produced later.
        List<String> log = serverLog();
        login("13900000631");
        FeedbackActivity feedback = launch(FeedbackActivity.class);
        chooseType(feedback, "产品建议");
        type(feedback, R.id.et_info, "希望增加夜班岗位筛选");
        click(feedback, R.id.iv_pic_1);
        pickPicture(feedback);
        // uploaded: the screen keeps the picture's address for the send
        await(() -> EventBus.getDefault().getStickyEvent(IconEvent.class) != null);
        click(feedback, R.id.btn_commit);
        awaitToast("提交成功");
        assertTrue(feedback.isFinishing());
        String line = received(log, "13900000631");
        // The logged body carries the type as a JSON field, the text, and the uploaded picture's
        // address under /app/upload/image/.
        assertTrue(line, line.contains("\"feedbackType\":\"产品建议\"") && line.contains("希望增加夜班岗位筛选")
                && line.contains("/app/upload/image/"));

        FeedbackActivity next = launch(FeedbackActivity.class);
        chooseType(next, "其他问题");
        type(next, R.id.et_info, "没有图片");
        // Cleared after filling in but before commit. Otherwise received would return the first
        // submission's line, which has the same phone prefix.
        log.clear();
        click(next, R.id.btn_commit);
        awaitToast("提交成功");
        // With no picture picked, the images field is sent as an empty string.
        assertTrue(received(log, "13900000631").contains("\"images\":\"\""));
    }

    @Test
    public void refusesAMissingTypeOrText() {
        login("13900000632");
        FeedbackActivity feedback = launch(FeedbackActivity.class);
        click(feedback, R.id.btn_commit);
        // The type is checked before the text: with both missing, the type toast is the one shown.
        awaitToast("请选择类型");
        chooseType(feedback, "功能异常");
        click(feedback, R.id.btn_commit);
        awaitToast("请输入内容");
        assertFalse(feedback.isFinishing());
    }
}
