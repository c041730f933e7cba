/*
 * Drives each job-kind list screen through the shared screen helpers after logging in with its own
 * number. Each screen's list under the refresh layout must show a fixed id list. A pull to refresh
 * must then replace the adapter and show the same ids again. The jobs helper returns the list so a
 * caller can click its rows afterwards, and refreshes must run after the first list has arrived
 * because it waits on the adapter object changing. The recommendation test instead triggers
 * load-more and waits for an id from beyond the first page.
 */
package com.sollerex.shanzhiwang.ui.activity;

import static com.sollerex.shanzhiwang.Screens.awaitRows;
import static com.sollerex.shanzhiwang.Screens.clearStarted;
import static com.sollerex.shanzhiwang.Screens.extras;
import static com.sollerex.shanzhiwang.Screens.ids;
import static com.sollerex.shanzhiwang.Screens.launch;
import static com.sollerex.shanzhiwang.Screens.list;
import static com.sollerex.shanzhiwang.Screens.login;
import static com.sollerex.shanzhiwang.Screens.row;
import static com.sollerex.shanzhiwang.Screens.settle;
import static com.sollerex.shanzhiwang.Screens.started;
import static com.sollerex.shanzhiwang.Screens.text;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sollerex.shanzhiwang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The job-kind list screens (日结, 周结, 小时工, 物流, 高薪职位, 推荐): each lists and reloads its own kind. */
@RunWith(RobolectricTestRunner.class)
public class JobListScreensTest {

    /**
     * Waits for as many rows as the expected list holds before comparing, so the ids are compared
     * on the loaded list and not on an empty one; returns the list so callers can click its rows.
     */
    private static RecyclerView jobs(Activity screen, List<Integer> expected) {
        RecyclerView jobs = list(screen.findViewById(R.id.refreshlistview));
        awaitRows(jobs, expected.size());
        assertEquals(expected, ids(jobs));
        return jobs;
    }

    /** Pulls to refresh and waits for the list the answer builds. */
    private static void refreshes(Activity screen, List<Integer> expected) {
        RecyclerView jobs = list(screen.findViewById(R.id.refreshlistview));
        // The adapter from before the refresh is the marker: the wait below ends only once a
        // different adapter object is set, which is how the refresh's answer shows up.
        Object before = jobs.getAdapter();
        ((SmartRefreshLayout) screen.findViewById(R.id.swipe_refresh_layout)).autoRefresh();
        await(() -> {
            settle();
            return jobs.getAdapter() != before;
        });
        assertEquals(expected, ids(jobs));
    }

    @Test
    public void eachKindListsAndRefreshesItsOwnJobs() {
        login("13980000001");
        // Expected ids per kind, in the order each screen lists them; the 日结 and 小时工 lists share
        // several ids, so each screen is told apart by its whole list, not by single ids.
        List<Integer> rj = Arrays.asList(1, 4, 5, 12, 13, 16, 17, 24, 25, 28, 29, 36, 37, 40, 41);
        List<Integer> zj = Arrays.asList(3, 6, 7, 9, 15, 18, 19, 21, 27, 30, 31, 33, 39, 42, 43, 45);
        List<Integer> xsg = Arrays.asList(1, 4, 5, 6, 13, 16, 17, 18, 25, 28, 29, 30, 37, 40, 41, 42);
        List<Integer> wl = Arrays.asList(1, 2, 3, 13, 14, 15, 25, 26, 27, 37, 38, 39);
        List<Integer> gxzw = Arrays.asList(2, 8, 11, 14, 20, 23, 26, 32, 35, 38, 44);

        DailySalaryActivity daily = launch(DailySalaryActivity.class);
        jobs(daily, rj);
        refreshes(daily, rj);
        WeeklySalaryActivity weekly = launch(WeeklySalaryActivity.class);
        jobs(weekly, zj);
        refreshes(weekly, zj);
        HourlyWorkersActivity hourly = launch(HourlyWorkersActivity.class);
        jobs(hourly, xsg);
        refreshes(hourly, xsg);
        LogisticsActivity logistics = launch(LogisticsActivity.class);
        // The logistics screen is the only one of the five whose header text is also asserted.
        assertEquals("物流", text(logistics.getWindow().getDecorView(), R.id.tv_tab_center));
        jobs(logistics, wl);
        refreshes(logistics, wl);
        HighSalaryJobActivity high = launch(HighSalaryJobActivity.class);
        RecyclerView highJobs = jobs(high, gxzw);
        refreshes(high, gxzw);

        // Earlier starts are cleared so started() sees only the launch from this click; row 1 is
        // the second row, whose id in gxzw is 8, and that is the jobId extra the detail screen
        // must receive.
        clearStarted();
        row(highJobs, 1).performClick();
        assertEquals(8, extras(started(JobDetailActivity.class)).getSerializable("jobId"));
    }

    @Test
    public void recommendationsPageThroughTheHotJobs() {
        login("13980000002");
        MineRecommendationActivity screen = launch(MineRecommendationActivity.class);
        // The first page holds 20 ids and 45 is not among them, so seeing 45 after load-more shows
        // a further page was appended to the same list.
        RecyclerView jobs = jobs(screen, Arrays.asList(1, 2, 4, 5, 7, 8, 9, 11, 13, 14, 16, 17, 19, 20, 21, 23, 25, 26, 28, 29));
        ((SmartRefreshLayout) screen.findViewById(R.id.swipe_refresh_layout)).autoLoadMore();
        await(() -> {
            settle();
            return ids(jobs).contains(45);
        });
    }
}
