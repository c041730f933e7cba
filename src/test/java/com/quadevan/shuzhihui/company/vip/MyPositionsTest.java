/*
 * Drives the company's 我的职位 screen, which it reaches through the member tab, so every test starts
 * from a logged-in MainComActivity. Helpers find a position in the pull-to-refresh list by its
 * JobBean id through ComScreens' rows and row. They rebuild the row's view from the adapter to
 * press its buttons, then confirm the btn_ok dialog that each button raises. filter works the
 * screen's tab navigator and the popup list it opens. Assertions read the local JobBean rows and
 * serverData for the same position, so each state change is checked on both sides.
 */
package com.quadevan.shuzhihui.company.vip;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.company.ComScreens.awaitDialog;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.base.JobBean;
import com.quadevan.shuzhihui.company.MainComActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** 我的职位 (企业版 → 我的职位): its type and state filters, 上架/下架/暂停/开始, 分享, and 刷新 while refreshes last. */
@RunWith(RobolectricTestRunner.class)
public class MyPositionsTest {

    /** From the 企业版 tab's 我的职位 entry. */
    private static MyPushJobActivity open(MainComActivity main) {
        // tv_1 is clicked only after tl is found, so the click lands on the member panel once it
        // has been built.
        click(main, R.id.btn_main_index_2);
        await(() -> main.findViewById(R.id.tl) != null);
        click(main, R.id.tv_1);
        // The screen is built from the intent that the click started, not from a fresh one.
        return launch(MyPushJobActivity.class, nextStarted());
    }

    private static ListView list(MyPushJobActivity mine) {
        // The wrapper holds the real ListView, and its header views shift adapter positions;
        // rowView accounts for that shift.
        return ((PullToRefreshListView) mine.findViewById(R.id.plv_publish)).getRefreshableView();
    }

    /**
     * Linear search over the data rows by JobBean id, returning -1 when the id is absent; the
     * awaits poll on this to tell when the list has loaded.
     */
    private static int indexOf(ListView list, String id) {
        for (int i = 0; i < rows(list); i++) {
            if (id.equals(((JobBean) row(list, i)).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Callers use this only after an await has found the id, because an absent id would pass -1 on
     * to row.
     */
    private static JobBean job(ListView list, String id) {
        return row(list, indexOf(list, id));
    }

    /** The row's view of the position, as the list's adapter makes it. */
    private static View rowView(ListView list, String id) {
        // Builds a new view with a null convertView, so its labels and enabled state show the
        // JobBean as it is now. The header count is added because adapter positions include the
        // headers and indexOf does not.
        return list.getAdapter().getView(indexOf(list, id) + list.getHeaderViewsCount(), null, list);
    }

    /** Taps a button of the position's row and confirms the dialog it asks. */
    private static void confirm(ListView list, String id, int button) {
        // Each call asks rowView for a new view, so the button pressed is wired by the adapter for
        // the current data.
        rowView(list, id).findViewById(button).performClick();
        // awaitDialog waits for a dialog that holds btn_ok, and pressing it carries out the
        // action.
        awaitDialog(R.id.btn_ok).findViewById(R.id.btn_ok).performClick();
    }

    /** Opens filter 0 (职位类别) or 1 (职位状态) and picks an option. */
    private static void filter(MyPushJobActivity mine, int tab, int option) {
        // The navigator is the first child of mi, and its own first child holds one view per
        // filter, so tab indexes those views.
        ViewGroup navigator = (ViewGroup) ((ViewGroup) mine.findViewById(R.id.mi)).getChildAt(0);
        ((ViewGroup) navigator.getChildAt(0)).getChildAt(tab).performClick();
        // The options are read from the latest popup window, so this works only while the filter's
        // popup is the most recent one shown.
        ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_choose_city_listview);
        options.performItemClick(null, option, 0);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // the list closes half a second later
    }

    /**
     * This holds only if every row passes and there is at least one row, so an empty list in
     * mid-reload cannot end an await early.
     */
    private static boolean all(ListView list, java.util.function.Predicate<JobBean> test) {
        for (int i = 0; i < rows(list); i++) {
            if (!test.test(row(list, i))) {
                return false;
            }
        }
        return rows(list) > 0;
    }

    @Test
    public void filtersNarrowTheListAndTheButtonsMoveAPositionThroughItsStates() {
        MyPushJobActivity mine = open(login());
        ListView list = list(mine);
        // Waits for P501, meaning the first page has loaded, before any filter is touched.
        await(() -> indexOf(list, "P501") >= 0);

        filter(mine, 0, 2); // 兼职
        // Both conditions must hold together: every row part-time (postType 1) and P502 present,
        // so the check passes only once the filtered page has replaced the full one.
        await(() -> all(list, job -> job.getPostType() == 1) && indexOf(list, "P502") >= 0);
        // The type filter is reset to option 0 first, so the state filter is tested on its own.
        filter(mine, 0, 0);
        filter(mine, 1, 3); // 已关闭
        await(() -> all(list, job -> job.getFlowState() == 0) && indexOf(list, "P503") >= 0);

        // 上架 a closed one: it goes to review and costs a position
        assertEquals("上架", ((TextView) rowView(list, "P503").findViewById(R.id.tv_up_down)).getText().toString());
        // On a closed position the pause button is disabled; only the listing button acts.
        assertFalse(rowView(list, "P503").findViewById(R.id.tv_stop_start).isEnabled());
        confirm(list, "P503", R.id.tv_up_down);
        // flowState 2 is the reviewing state, which the next assertion shows as 审核中.
        await(() -> job(list, "P503").getFlowState() == 2);
        assertEquals("审核中", job(list, "P503").getFlowStateStr());
        // The server's copy is checked too, proving the change was stored and not only applied to
        // the local row.
        assertEquals("审核中", serverData("/ypw/v2/position/P503").get("flowStateStr").getAsString());

        // State option 0 shows every state again, which brings back P504 and P505.
        filter(mine, 1, 0);
        await(() -> indexOf(list, "P504") >= 0 && indexOf(list, "P505") >= 0);
        confirm(list, "P504", R.id.tv_up_down); // 下架
        // After 下架 the state is 0, the same state the closed filter showed, and the button offers
        // 上架 again.
        await(() -> job(list, "P504").getFlowState() == 0);
        assertEquals("上架", ((TextView) rowView(list, "P504").findViewById(R.id.tv_up_down)).getText().toString());

        confirm(list, "P505", R.id.tv_stop_start); // 暂停
        // Pausing sets flowState 3 and turns the button into 开始; pressing it again returns the
        // position to 1, which the server shows as 展示中.
        await(() -> job(list, "P505").getFlowState() == 3);
        assertEquals("开始", ((TextView) rowView(list, "P505").findViewById(R.id.tv_stop_start)).getText().toString());
        assertEquals("暂停中", serverData("/ypw/v2/position/P505").get("flowStateStr").getAsString());
        confirm(list, "P505", R.id.tv_stop_start); // 开始
        await(() -> job(list, "P505").getFlowState() == 1);
        assertEquals("展示中", serverData("/ypw/v2/position/P505").get("flowStateStr").getAsString());

        // The share button opens a dialog with a tv_weixin option; only its showing is checked.
        rowView(list, "P505").findViewById(R.id.tv_share).performClick();
        assertTrue(awaitDialog(R.id.tv_weixin).isShowing());
    }

    /** 刷新 the position; the toast it ends with. */
    private static String refresh(ListView list, String id) {
        // The toast text is read before the click, so the await below can wait for a different,
        // non-null text.
        String before = toastText();
        confirm(list, id, R.id.tv_refresh);
        await(() -> toastText() != null && !toastText().equals(before));
        return toastText();
    }

    @Test
    public void refreshingSpendsRefreshesAndAfterTheLastOneNeedsAnExchange() {
        MainComActivity main = login();
        MyPushJobActivity mine = open(main);
        ListView list = list(mine);
        await(() -> indexOf(list, "P501") >= 0);
        // Refreshes P501 until some toast other than 刷新成功 appears, at most six times in all (one
        // here, five in the loop). The refusal that asks for an exchange must come by then, so the
        // member must start with fewer than six refreshes.
        String toast = refresh(list, "P501");
        for (int i = 0; i < 5 && toast.equals("刷新成功"); i++) {
            toast = refresh(list, "P501");
        }
        assertEquals("刷新数不足，请先兑换", toast);

        // 企业版: exchange one refresh for one of the balance
        main.findViewById(R.id.tv_refresh_num_buy).performClick();
        // The exchange dialog is found by its et_number field; entering 1 asks for a single
        // refresh.
        Dialog exchange = awaitDialog(R.id.et_number);
        ((EditText) exchange.findViewById(R.id.et_number)).setText("1");
        exchange.findViewById(R.id.btn_ok).performClick();
        awaitToast("兑换成功");

        // Only after 兑换成功 does the next refresh succeed, which shows that the exchange raised the
        // count.
        assertEquals("刷新成功", refresh(list, "P501"));
        // After the refresh, the local row must carry the same updateTime as the server's copy.
        assertEquals(serverData("/ypw/v2/position/P501").get("updateTime").getAsString(), job(list, "P501").getUpdateTime());
    }
}
