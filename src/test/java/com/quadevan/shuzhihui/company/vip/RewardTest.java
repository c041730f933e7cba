/*
 * Publishes a reward on position P501 from the member panel's tv_3 entry, then checks it in
 * RewardJobActivity's two lists and cancels it. The publish form is sent first empty and then with
 * a zero amount, so both refusals are seen before the valid submit. indexOf accepts rows that are
 * JobBean or plain values, so one helper serves both the picker dialog and the reward lists.
 */
package com.quadevan.shuzhihui.company.vip;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.ShuzhiScreens.type;
import static com.quadevan.shuzhihui.company.ComScreens.awaitDialog;
import static com.quadevan.shuzhihui.company.ComScreens.login;
import static com.quadevan.shuzhihui.company.ComScreens.row;
import static com.quadevan.shuzhihui.company.ComScreens.rows;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.JobBean;
import com.quadevan.shuzhihui.company.MainComActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 悬赏职位: a reward on one of my shown positions, the lists of all and of my rewards, and cancelling mine. */
@RunWith(RobolectricTestRunner.class)
public class RewardTest {

    private static int indexOf(ListView list, String id) {
        for (int i = 0; i < rows(list); i++) {
            Object item = row(list, i);
            // A row that is not a JobBean is compared to id directly with equals; -1 means the id
            // was not found.
            if (id.equals(item instanceof JobBean ? ((JobBean) item).getId() : item)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * id chooses which of the screen's two pull-to-refresh lists to unwrap.
     */
    private static ListView list(RewardJobActivity rewards, int id) {
        return ((PullToRefreshListView) rewards.findViewById(id)).getRefreshableView();
    }

    @Test
    public void aRewardOnAShownPositionIsListedAndCanBeCancelled() {
        MainComActivity main = login();
        click(main, R.id.btn_main_index_2);
        await(() -> main.findViewById(R.id.tl) != null);
        click(main, R.id.tv_3);
        RewardJobPublishActivity publish = launch(RewardJobPublishActivity.class, nextStarted());

        // Submitting before any field is filled must be refused with 请完善信息.
        click(publish, R.id.tv_sure);
        awaitToast("请完善信息");
        click(publish, R.id.ll_choose_job);
        // The position picker is the dialog holding lv, and the await waits for its rows to load.
        ListView shown = awaitDialog(R.id.lv).findViewById(R.id.lv);
        await(() -> indexOf(shown, "P501") >= 0);
        assertEquals(-1, indexOf(shown, "P502")); // it has a reward already
        shown.performItemClick(null, indexOf(shown, "P501"), 0);
        assertEquals("注塑车间操作工", ((TextView) publish.findViewById(R.id.tv_job)).getText().toString());
        // An amount of 0 with 30 days and 5 people is refused, since all three must be above 0.
        // Only the amount is changed afterwards, so the days and the count carry over into the
        // successful submit.
        type(publish, R.id.et_money, "0");
        type(publish, R.id.et_day, "30");
        type(publish, R.id.et_need_num, "5");
        click(publish, R.id.tv_sure);
        awaitToast("天数、金额和人数须大于0");
        type(publish, R.id.et_money, "200");
        click(publish, R.id.tv_sure);
        awaitToast("悬赏发布成功");

        // The screen started after publishing is the reward list; its own-rewards list must show
        // P501 next to the existing P502.
        RewardJobActivity rewards = launch(RewardJobActivity.class, nextStarted());
        ListView mine = list(rewards, R.id.plv_my_reward);
        await(() -> indexOf(mine, "P501") >= 0 && indexOf(mine, "P502") >= 0);
        // The row view is rebuilt from the adapter with the header offset, to read the formatted
        // values: 200 shows as ¥ 200 and 5 as 剩余招聘人数: 5人.
        View row = mine.getAdapter().getView(indexOf(mine, "P501") + mine.getHeaderViewsCount(), null, mine);
        assertEquals("¥ 200", ((TextView) row.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("30", ((TextView) row.findViewById(R.id.tv_day)).getText().toString());
        assertEquals("剩余招聘人数: 5人", ((TextView) row.findViewById(R.id.tv_left)).getText().toString());

        click(rewards, R.id.tv_all_reward);
        ListView all = list(rewards, R.id.plv_all_reward);
        // Switching tabs makes the all-rewards list's parent visible.
        assertEquals(View.VISIBLE, ((View) all.getParent()).getVisibility());
        await(() -> indexOf(all, "P501") >= 0);
        assertTrue(indexOf(all, "P502") < 0); // paused: not shown to anyone
        assertTrue(indexOf(all, "P101") >= 0); // another company's

        click(rewards, R.id.tv_my_reward);
        // The cancel button is pressed on the row view built before the tab switch; the await
        // below shows that it still cancels P501.
        row.findViewById(R.id.tv_cancel).performClick();
        awaitDialog(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
        // Cancelling removes only P501; P502 stays listed.
        await(() -> indexOf(mine, "P501") < 0 && indexOf(mine, "P502") >= 0);
    }
}
