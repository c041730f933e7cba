/*
 * Exercises the job tab: paging, keyword search with its input checks, and the four filters of the
 * bar. It also checks how paging, search words and filters carry over into one another. openJobTab
 * points tab and jobs at the job page and its list, then waits for the first 20 rows and for the
 * filter bar to get its lists. search, filter, awaitIds and awaitShown all act on those two
 * fields, and job ids are compared as Integers.
 */
package com.sollerex.shanzhiwang.ui.fragment;

import static com.sollerex.shanzhiwang.Screens.awaitRows;
import static com.sollerex.shanzhiwang.Screens.clearStarted;
import static com.sollerex.shanzhiwang.Screens.column;
import static com.sollerex.shanzhiwang.Screens.extras;
import static com.sollerex.shanzhiwang.Screens.launch;
import static com.sollerex.shanzhiwang.Screens.list;
import static com.sollerex.shanzhiwang.Screens.login;
import static com.sollerex.shanzhiwang.Screens.page;
import static com.sollerex.shanzhiwang.Screens.row;
import static com.sollerex.shanzhiwang.Screens.settle;
import static com.sollerex.shanzhiwang.Screens.started;
import static com.sollerex.shanzhiwang.Screens.text;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.Screens.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sollerex.shanzhiwang.R;
import com.sollerex.shanzhiwang.ui.activity.JobDetailActivity;
import com.sollerex.shanzhiwang.ui.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The job tab: the list with paging, keyword search and the four filters. */
@RunWith(RobolectricTestRunner.class)
public class JobFragmentTest {

    /**
     * Root view of page 1 and its job list. Both are set by openJobTab and read by every helper
     * below.
     */
    private View tab;
    private RecyclerView jobs;

    @Before
    public void openJobTab() {
        login("13930000001");
        MainActivity main = launch(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bottomnavigation)).setSelectedItemId(R.id.jobFragment);
        tab = page(main, 1).requireView();
        jobs = list(tab.findViewById(com.quadevan.shuzhihui.R.id.refreshlistview));
        awaitRows(jobs, 20);
        // the filter bar gets its lists once the job types have come
        await(() -> {
            settle();
            return "职位".equals(text(tab, R.id.tv_indicator2));
        });
        // Cleared last, so only taps the test itself makes are found by started.
        clearStarted();
    }

    private void search(String words) {
        EditText box = tab.findViewById(R.id.et_search);
        box.setText(words);
        // The search is triggered by the editor's search action, not by the text change. Setting
        // text alone therefore does not search, which aWordClearedFromTheBoxLeavesTheQuery relies
        // on.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Opens a filter of the bar and taps these entries of its list in turn, each once the list shows it. */
    private void filter(int indicator, String... entries) {
        tab.findViewById(indicator).performClick();
        // The bar's list is the latest popup the application showed, read through Robolectric's
        // shadow.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView options = popup.getContentView().findViewById(R.id.recyclerview);
        for (String entry : entries) {
            // A one-element array lets the await lambda hand out the position it found, since a
            // captured local cannot be assigned.
            int[] at = {-1};
            await(() -> {
                settle();
                try {
                    at[0] = column(options, com.quadevan.shuzhihui.R.id.tv_name).indexOf(entry);
                } catch (NullPointerException replaced) {
                    return false; // the next level's list came in while its rows were read: read it again
                }
                return at[0] >= 0;
            });
            // Tapping an entry of an upper level loads the next level into the same list, which is
            // why each entry is looked up afresh.
            row(options, at[0]).performClick();
        }
        // After the last entry has been tapped, the popup must have closed.
        assertTrue(!popup.isShowing());
    }

    /**
     * Passes only when the list matches the ids exactly and in order. An empty expected list means
     * no rows.
     */
    private void awaitIds(List<Integer> expected) {
        await(() -> {
            settle();
            return ids(jobs).equals(expected);
        });
    }

    /**
     * A looser check than awaitIds: it passes once the id is anywhere in the list.
     */
    private void awaitShown(int id) {
        await(() -> {
            settle();
            return ids(jobs).contains(id);
        });
    }

    @Test
    public void listPagesAndOpensAJob() {
        assertEquals("仓库分拣员", text(row(jobs, 0), R.id.tv_type));
        row(jobs, 2).performClick();
        // Row 2 is job 3, and the id travels as an Integer.
        assertEquals(3, extras(started(JobDetailActivity.class)).getSerializable("jobId"));

        ((SmartRefreshLayout) tab.findViewById(R.id.swipe_refresh_layout)).autoLoadMore();
        await(() -> {
            settle();
            return ids(jobs).contains(40);
        });
    }

    @Test
    public void keywordSearch() {
        search("快递");
        awaitIds(Arrays.asList(2, 14, 26, 38));
        search("顺达物流");
        // 快递 gives the four ids 2, 14, 26 and 38; the second word gives 16 rows.
        awaitRows(jobs, 16);

        search("abc");
        // Rejected input leaves the list as it was: after the two toasts, the 16 rows of the
        // previous search remain.
        awaitToast("只能输入中文");
        search("");
        awaitToast("请输入搜索内容");
        assertEquals(16, ids(jobs).size());
    }

    @Test
    public void locationFilterGoesProvinceCityArea() {
        filter(com.quadevan.shuzhihui.R.id.tv_indicator1, "广东省", "深圳市", "南山区");
        awaitIds(Arrays.asList(1, 3, 13, 15, 25, 27, 37, 39));
        // Once a district is chosen, the first indicator shows its name.
        assertEquals("南山区", text(tab, com.quadevan.shuzhihui.R.id.tv_indicator1));

        filter(com.quadevan.shuzhihui.R.id.tv_indicator1, "全国");
        awaitRows(jobs, 20);

        SmartRefreshLayout refresh = tab.findViewById(R.id.swipe_refresh_layout);
        refresh.autoLoadMore();
        // Choosing 全国 again after loading more goes back to the first page, shown by id 1
        // returning. The next load brings id 21, so paging starts over instead of continuing past
        // 40.
        awaitShown(40);
        filter(com.quadevan.shuzhihui.R.id.tv_indicator1, "全国");
        awaitShown(1);
        refresh.autoLoadMore();
        awaitShown(21);
    }

    @Test
    public void typeTimeAndFullTimeFiltersCombine() {
        filter(R.id.tv_indicator2, "服务员");
        // Worked narrowing: 服务员 gives 16 ids in runs of four, and 刚刚发布 keeps the first of each run
        // (5, 17, 29, 41). 全职 then leaves none, and switching that filter to 兼职 restores the four.
        // A new choice in one filter therefore replaces its old choice while the other filters
        // stay.
        awaitIds(Arrays.asList(5, 6, 7, 8, 17, 18, 19, 20, 29, 30, 31, 32, 41, 42, 43, 44));
        filter(R.id.tv_indicator3, "刚刚发布");
        awaitIds(Arrays.asList(5, 17, 29, 41));
        filter(R.id.tv_indicator4, "全职");
        awaitIds(Arrays.asList());
        filter(R.id.tv_indicator4, "兼职");
        awaitIds(Arrays.asList(5, 17, 29, 41));
    }

    @Test
    public void loadingMoreAndFiltersKeepTheSearchedWord() {
        SmartRefreshLayout refresh = tab.findViewById(R.id.swipe_refresh_layout);
        refresh.autoLoadMore();
        awaitShown(40);
        search("员");
        // A search made after loading more starts again from page one, shown by id 1.
        awaitShown(1);
        refresh.autoLoadMore();
        // The next load is expected to leave exactly 40, 41 and 43. Adding 全职 then keeps the word
        // 员 and gives 15 ids starting from 1.
        awaitIds(Arrays.asList(40, 41, 43));
        filter(R.id.tv_indicator4, "全职");
        awaitIds(Arrays.asList(1, 2, 7, 10, 13, 14, 19, 22, 25, 26, 31, 34, 37, 38, 43));
    }

    @Test
    public void aWordClearedFromTheBoxLeavesTheQuery() {
        EditText box = tab.findViewById(R.id.et_search);
        search("码头");
        awaitIds(Arrays.asList());
        // Emptying the box does not search by itself. The refresh that follows is expected to drop
        // 码头 and show 20 rows.
        box.setText("");
        ((SmartRefreshLayout) tab.findViewById(R.id.swipe_refresh_layout)).autoRefresh();
        awaitRows(jobs, 20);

        search("码头");
        awaitIds(Arrays.asList());
        box.setText("");
        filter(R.id.tv_indicator4, "全职");
        // The same holds for a filter: with the box empty, 全职 gives 20 rows that include 1 and
        // exclude 4, with no word applied.
        await(() -> {
            settle();
            return ids(jobs).size() == 20 && ids(jobs).contains(1) && !ids(jobs).contains(4);
        });
    }

    @Test
    public void loadingMoreKeepsTheFilters() {
        SmartRefreshLayout refresh = tab.findViewById(R.id.swipe_refresh_layout);
        refresh.autoLoadMore();
        awaitShown(40);
        filter(R.id.tv_indicator4, "全职");
        // Choosing a filter after loading more shows a first page again: 20 rows with job 1 and
        // without job 4.
        await(() -> {
            settle();
            return ids(jobs).size() == 20 && ids(jobs).contains(1) && !ids(jobs).contains(4);
        });
        refresh.autoLoadMore();
        // The load that follows keeps 全职 and is expected to give exactly these ten ids.
        awaitIds(Arrays.asList(32, 33, 34, 35, 37, 38, 39, 43, 44, 45));
    }
}
