/*
 * Drives the wage-advance screen from the home tab in a Robolectric run. It checks the available
 * amount, the input checks, the history list, the rules page and the warning shown to a worker
 * with too few punch days. Each test starts the backend and grants permissions in @Before, and
 * drains the main looper in @After. openAdvance logs in, taps the advance entry, launches the
 * started screen and waits until the total limit has loaded, so the later reads of derived amounts
 * never race the data request.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.type;
import static com.quadevan.shuzhihui.worker.mycenter.staff.StaffScreens.dialogWith;
import static com.quadevan.shuzhihui.worker.mycenter.staff.StaffScreens.home;
import static com.quadevan.shuzhihui.worker.mycenter.staff.StaffScreens.open;
import static com.quadevan.shuzhihui.worker.mycenter.staff.StaffScreens.rows;
import static com.quadevan.shuzhihui.worker.mycenter.staff.StaffScreens.text;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.worker.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 预支工资 from the home tab against the backend stand-in. 13900139003 (赵六): 1500 in all, 200 taken, five punch
 * days; 13900139004 (孙七): 800, one punch day.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvanceTest {

    @Before
    public void backend() {
        // Runs before every test, so each one sees the same seeded accounts; StaffScreens.start
        // also grants the storage, network and location permissions the home tab asks for.
        StaffScreens.start();
    }

    @After
    public void idle() {
        // Idles the main looper so click handlers still queued at the end of one test run now, not
        // during the next test.
        StaffScreens.finish();
    }

    /**
     * Returns only once the total-limit field shows the expected figure, the sign that the
     * screen's request has come back; callers can then assert on the "can advance" text straight
     * away.
     */
    private static GongZiYuZhiActivity openAdvance(String account, String all) {
        MainActivity main = home(account);
        click(main, R.id.tv_advance_payments);
        GongZiYuZhiActivity advance = open(GongZiYuZhiActivity.class);
        await(() -> all.equals(text(advance, R.id.tv_your_all_edu)));
        return advance;
    }

    @Test
    public void advanceIsAppliedForAndLogged() {
        GongZiYuZhiActivity advance = openAdvance("13900139003", "1500");
        // Derived from the seeded figures: 1500 in all minus 200 already taken leaves 1300.
        assertEquals("你可以预支1300", text(advance, R.id.tv_your_can_use_edu));
        type(advance, R.id.et_want_get, "300");
        click(advance, R.id.tv_get);
        awaitToast("申请提交成功");
        // After a successful 300 request: 1300 − 300 = 1000, and the input box is emptied for the
        // next entry.
        assertEquals("你可以预支1000", text(advance, R.id.tv_your_can_use_edu));
        assertEquals("", text(advance, R.id.et_want_get));

        click(advance, R.id.tv_history_record);
        YuZhiLogActivity log = open(YuZhiLogActivity.class);
        ListView list = ((PullToRefreshListView) log.findViewById(R.id.plv)).getRefreshableView();
        // Two rows: the earlier advance and the one just submitted, which is listed first and
        // still pending.
        await(() -> rows(list).getCount() == 2);
        View latest = rows(list).getView(0, null, list);
        assertEquals("300", text(latest, R.id.tv_rmb));
        assertEquals("待处理", text(latest, R.id.tv_state));
        assertEquals("已成功", text(rows(list).getView(1, null, list), R.id.tv_state));

        // The title's second button on the advance screen opens the rules page, whose text names
        // the three-punch-day threshold.
        click(advance, R.id.btn_title_right2);
        YuZhiExplainActivity explain = open(YuZhiExplainActivity.class);
        assertTrue(text(explain, R.id.tv_content).contains("打卡三天以上"));
    }

    @Test
    public void amountIsCheckedBeforeItIsSent() {
        GongZiYuZhiActivity advance = openAdvance("13900139003", "1500");
        // Three rejections in order: empty input, zero, and an amount far above the 1300
        // available; each is reported by its own toast.
        click(advance, R.id.tv_get);
        awaitToast("请输入预支金额");
        type(advance, R.id.et_want_get, "0");
        click(advance, R.id.tv_get);
        awaitToast("金额需大于0");
        type(advance, R.id.et_want_get, "99999");
        click(advance, R.id.tv_get);
        awaitToast("超出可预支金额上限");
    }

    @Test
    public void underThreePunchDaysNothingIsAdvanced() {
        // This account has one punch day, below the three-day threshold, so submitting 100 brings
        // up a warning dialog instead.
        GongZiYuZhiActivity advance = openAdvance("13900139004", "800");
        type(advance, R.id.et_want_get, "100");
        click(advance, R.id.tv_get);
        // The dialog is found by the image view it holds; clicking its tv_sure view closes it, and
        // the available amount stays at the full 800.
        Dialog warn = dialogWith(R.id.iv_sure);
        assertTrue(warn.isShowing());
        warn.findViewById(R.id.tv_sure).performClick();
        assertFalse(warn.isShowing());
        assertEquals("你可以预支800", text(advance, R.id.tv_your_can_use_edu));
    }
}
