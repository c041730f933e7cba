/*
 * Exercises the company's résumé pool: ResumeDetailActivity is opened by résumé id and joined
 * through join, and the remaining count is read from the member record in serverData. Before
 * looking for a new count dialog, join closes any one left over, so the lookup sees only the
 * dialog raised by this join. The tests repeat one pattern: press a button, confirm the btn_ok
 * dialog, then await a dialog, a toast or a changed label. MyRenCaiActivity's received and
 * downloaded lists are checked for tags, hiring state and navigation. PersonalDetailActivity is
 * launched with the extras a message carries, to test agreeing and refusing.
 */
package com.quadevan.shuzhihui.company.vip;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.company.ComScreens.awaitDialog;
import static com.quadevan.shuzhihui.company.ComScreens.dialogWith;
import static com.quadevan.shuzhihui.company.ComScreens.login;
import static com.quadevan.shuzhihui.company.ComScreens.row;
import static com.quadevan.shuzhihui.company.ComScreens.rows;
import static com.quadevan.shuzhihui.company.ComScreens.serverData;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static com.sollerex.shanzhiwang.TestBackend.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.company.vip.MyRenCaiBean;
import com.quadevan.shuzhihui.company.MainComActivity;
import com.quadevan.shuzhihui.company.home.PersonalDetailActivity;
import com.quadevan.shuzhihui.company.home.ResumeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * 人才库: a résumé joins the pool for one of the company's résumés (and only then shows a phone to call), none left
 * refuses it until résumés are exchanged; 我的人才 lists received and downloaded résumés, their tags and hiring state;
 * an application opened from a message is agreed to or refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TalentTest {

    /**
     * Launches the detail with RESUME_ID and waits until the user name is filled, meaning the
     * résumé has loaded.
     */
    private static ResumeDetailActivity resume(String id) {
        ResumeDetailActivity detail = launch(ResumeDetailActivity.class,
                new Intent().putExtra(ResumeDetailActivity.RESUME_ID, id));
        await(() -> ((TextView) detail.findViewById(R.id.personal_detail_username)).length() > 0);
        return detail;
    }

    /** 加入人才库 and its confirmation; the dialog of the remaining résumés, or null if refused (a toast tells why). */
    private static Dialog join(ResumeDetailActivity detail) {
        // A count dialog left from an earlier join is closed through v_cancel; otherwise
        // dialogWith would still find it and the await would end at once.
        Dialog last = dialogWith(R.id.tv_resume_num);
        if (last != null) {
            last.findViewById(R.id.v_cancel).performClick();
        }
        click(detail, R.id.personal_detail_join);
        awaitDialog(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        // The toast is read before the request, so a refusal shows up as a different toast text.
        String toast = toastText();
        // The await ends on whichever comes first: the count dialog on success or a new toast on
        // refusal. Because && binds tighter than ||, the toast branch needs a non-null text that
        // differs from the old one.
        await(() -> dialogWith(R.id.tv_resume_num) != null || toastText() != null && !toastText().equals(toast));
        // Null means no count dialog appeared, which callers treat as a refusal.
        return dialogWith(R.id.tv_resume_num);
    }

    private static int resumesLeft() {
        JsonObject member = serverData("/ypw/member");
        // The remaining count is the paid résumés plus the free ones; for example, resumeCount 2
        // and freeResume 1 give 3.
        return member.get("resumeCount").getAsInt() + member.get("freeResume").getAsInt();
    }

    @Test
    public void joiningThePoolSpendsAResumeShowsThePhoneAndLeadsToMyTalents() {
        login();
        ResumeDetailActivity detail = resume("10005");
        TextView phone = detail.findViewById(R.id.personal_detail_userphone);
        assertEquals("", phone.getText().toString());
        // The latest dialog is captured before the click, so assertSame shows that the empty phone
        // opened no new dialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        click(detail, R.id.personal_detail_userphone);
        assertSame(shown, ShadowDialog.getLatestDialog()); // no number to call before it is in the pool

        Dialog joined = join(detail);
        // The count is read after the join, so the dialog must already show the number left after
        // spending one, followed by 份.
        assertEquals(resumesLeft() + "份", ((TextView) joined.findViewById(R.id.tv_resume_num)).getText().toString());
        Button button = detail.findViewById(R.id.personal_detail_join);
        assertEquals("已加入人才库", button.getText().toString());
        assertFalse(button.isEnabled());
        // The phone number arrives after the join completes, so it is awaited rather than
        // asserted.
        await(() -> "13900139004".equals(phone.getText().toString()));
        click(detail, R.id.personal_detail_userphone);
        assertEquals("13900139004", ((TextView) awaitDialog(R.id.tv_dialog_context).findViewById(R.id.tv_dialog_context)).getText().toString());

        // tv_my in the count dialog leads to MyRenCaiActivity, and tv_resume_download switches it
        // to the downloaded list.
        joined.findViewById(R.id.tv_my).performClick();
        MyRenCaiActivity talents = launch(MyRenCaiActivity.class, nextStarted());
        click(talents, R.id.tv_resume_download);
        ListView downloaded = ((PullToRefreshListView) talents.findViewById(R.id.plv_download)).getRefreshableView();
        await(() -> rows(downloaded) > 0);
        int row = -1;
        // Keeps the index of the last row whose id is 10005, or -1 if no row matches.
        for (int i = 0; i < rows(downloaded); i++) {
            if ("10005".equals(((MyRenCaiBean) row(downloaded, i)).getId())) {
                row = i;
            }
        }
        // Adding the header count turns the data index into the list position that
        // performItemClick takes; the intent started must carry the same résumé id.
        downloaded.performItemClick(null, row + downloaded.getHeaderViewsCount(), 0);
        assertEquals("10005", nextStarted().getStringExtra(ResumeDetailActivity.RESUME_ID));

        // back on the résumé, it is in the pool already
        ResumeDetailActivity again = resume("10005");
        // A new instance of the same résumé keeps the join button disabled, so the pool state does
        // not come from the earlier activity.
        assertFalse(again.findViewById(R.id.personal_detail_join).isEnabled());
    }

    @Test
    public void withNoResumesLeftJoiningIsRefusedUntilResumesAreExchanged() {
        MainComActivity main = login();
        ResumeDetailActivity refused = null;
        // Joins résumés one after another and stops at the first refused join, keeping that detail
        // for the retry after the exchange.
        for (String id : new String[]{"10001", "10002", "10003", "10004", "10006"}) {
            ResumeDetailActivity detail = resume(id);
            if (join(detail) == null) {
                refused = detail;
                break;
            }
        }
        awaitToast("剩余简历数不足，请先兑换");
        // The refusal comes exactly when paid plus free résumés add up to 0.
        assertEquals(0, resumesLeft());
        // A refused join leaves the button enabled for another try.
        assertTrue(refused.findViewById(R.id.personal_detail_join).isEnabled());

        // 企业版: exchange two résumés for six of the balance
        int balance = serverData("/ypw/member").get("balance").getAsInt();
        click(main, R.id.btn_main_index_2);
        await(() -> main.findViewById(R.id.tl) != null); // the member panel, once the member data is in
        main.findViewById(R.id.tv_resume_num_buy).performClick();
        Dialog exchange = awaitDialog(R.id.et_number);
        ((EditText) exchange.findViewById(R.id.et_number)).setText("2");
        // Two résumés cost 6 of the balance, 3 each, which the dialog shows before confirming and
        // the server balance confirms afterwards.
        assertEquals("需要消耗6余额", ((TextView) exchange.findViewById(R.id.tv_context)).getText().toString());
        exchange.findViewById(R.id.btn_ok).performClick();
        awaitToast("兑换成功");
        assertEquals(balance - 6, serverData("/ypw/member").get("balance").getAsInt());

        Dialog joined = join(refused);
        // The retry now succeeds: 2 bought and 1 spent leave 1份.
        assertEquals("1份", ((TextView) joined.findViewById(R.id.tv_resume_num)).getText().toString());
    }

    @Test
    public void myTalentsTagAReceivedResumeAndMoveARewardHireOn() {
        login();
        MyRenCaiActivity talents = launch(MyRenCaiActivity.class, new Intent());
        ListView received = ((PullToRefreshListView) talents.findViewById(R.id.plv_deliver)).getRefreshableView();
        // Waits for all three received entries, then finds the reward application AC502 and the
        // plain one AC503 by talent id.
        await(() -> rows(received) == 3);
        int reward = -1;
        int plain = -1;
        for (int i = 0; i < rows(received); i++) {
            MyRenCaiBean bean = row(received, i);
            if ("AC502".equals(bean.getTalentId())) {
                reward = i;
            } else if ("AC503".equals(bean.getTalentId())) {
                plain = i;
            }
        }
        View plainRow = received.getAdapter().getView(plain + received.getHeaderViewsCount(), null, received);
        // A plain application has no hiring state, so tv_state is invisible.
        assertEquals(View.INVISIBLE, plainRow.findViewById(R.id.tv_state).getVisibility());
        plainRow.findViewById(R.id.tv_tag).performClick();
        // Tagging opens a dialog of tags; tv_has_contact chooses 已联系, which must reach both the
        // row's label and its bean.
        awaitDialog(R.id.tv_has_contact).findViewById(R.id.tv_has_contact).performClick();
        TextView tag = plainRow.findViewById(R.id.tv_tag);
        await(() -> "已联系".equals(tag.getText().toString()));
        assertEquals("已联系", ((MyRenCaiBean) row(received, plain)).getTag());

        // 悬赏职位的报名: 同意 → 是否入职 → 已入职 → 是否离职
        View rewardRow = received.getAdapter().getView(reward + received.getHeaderViewsCount(), null, received);
        TextView state = rewardRow.findViewById(R.id.tv_state);
        // The reward application starts at 是否入职; confirming the hire with bt_right moves the label
        // to 是否离职 and the bean's state to the string 6.
        assertEquals("是否入职", state.getText().toString());
                state.performClick();
        Dialog hired = awaitDialog(R.id.bt_right);
        assertEquals("该求职者是否已入职", ((TextView) hired.findViewById(R.id.tv_context)).getText().toString());
        hired.findViewById(R.id.bt_right).performClick();
        await(() -> "是否离职".equals(state.getText().toString()));
        assertEquals("6", ((MyRenCaiBean) row(received, reward)).getState());
    }

    /**
     * Opens an application by applyId with an empty workUserId and from set to 消息, then waits for
     * the name to load.
     */
    private static PersonalDetailActivity application(String applyId) {
        // as the 消息 detail opens it
        PersonalDetailActivity detail = launch(PersonalDetailActivity.class, new Intent()
                .putExtra("workUserId", "").putExtra("applyId", applyId).putExtra("from", "消息"));
        await(() -> ((TextView) detail.findViewById(R.id.personal_detail_username)).length() > 0);
        return detail;
    }

    @Test
    public void anApplicationFromAMessageIsAgreedToOrRefused() {
        login();
        PersonalDetailActivity detail = application("AC501");
        assertEquals("孙七", ((TextView) detail.findViewById(R.id.personal_detail_username)).getText().toString());
        // rl_two holds the agree and refuse buttons and is visible while the application is
        // undecided.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_two).getVisibility());
        click(detail, R.id.btn_agree);
        awaitToast("操作成功！");
        // Agreeing hides the buttons but keeps the screen open, whereas refusing below closes it.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_two).getVisibility());
        assertFalse(detail.isFinishing());
        // Reopening the same application shows the decision on personal_detail_join, so the
        // decision was stored.
        assertEquals("已同意", ((TextView) application("AC501").findViewById(R.id.personal_detail_join)).getText().toString());

        PersonalDetailActivity other = application("AC503");
        click(other, R.id.btn_disagree);
        // Refusing asks for confirmation first, and the screen finishes once the refusal is done.
        awaitDialog(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        await(other::isFinishing);
        assertEquals("已拒绝", ((TextView) application("AC503").findViewById(R.id.personal_detail_join)).getText().toString());
    }
}
