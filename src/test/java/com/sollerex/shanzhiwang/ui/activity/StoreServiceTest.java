/*
 * Drives the store screens end to end: it logs in, opens the store list, taps the first store, and
 * then checks that store's detail header, its banner count and the jobs behind each of its three
 * tabs. It ends by tapping a job in the last tab. tabJobs is the shared step for the tabs: it
 * selects a tab, reads the list on that tab's page and returns the row ids once the expected count
 * is there.
 */
package com.sollerex.shanzhiwang.ui.activity;

import static com.sollerex.shanzhiwang.Screens.awaitRows;
import static com.sollerex.shanzhiwang.Screens.clearStarted;
import static com.sollerex.shanzhiwang.Screens.column;
import static com.sollerex.shanzhiwang.Screens.extras;
import static com.sollerex.shanzhiwang.Screens.ids;
import static com.sollerex.shanzhiwang.Screens.launch;
import static com.sollerex.shanzhiwang.Screens.list;
import static com.sollerex.shanzhiwang.Screens.login;
import static com.sollerex.shanzhiwang.Screens.open;
import static com.sollerex.shanzhiwang.Screens.page;
import static com.sollerex.shanzhiwang.Screens.row;
import static com.sollerex.shanzhiwang.Screens.settle;
import static com.sollerex.shanzhiwang.Screens.started;
import static com.sollerex.shanzhiwang.Screens.text;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.sollerex.shanzhiwang.R;
import com.sollerex.shanzhiwang.ui.fragment.StoreDetailsFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** 门店服务: the stores, a store's detail and its jobs in three tabs. */
@RunWith(RobolectricTestRunner.class)
public class StoreServiceTest {

    /**
     * The tab is selected before the page is read, so page(screen, tab) gives the page of the tab
     * just chosen. The ids come back in list order, and callers compare them exactly.
     */
    private static List<Integer> tabJobs(StoreDetailsActivity screen, int tab, int rows) {
        ((TabLayout) screen.findViewById(R.id.tablayout)).getTabAt(tab).select();
        RecyclerView jobs = list(page(screen, tab).requireView().findViewById(R.id.refreshlistview));
        awaitRows(jobs, rows);
        return ids(jobs);
    }

    @Test
    public void storesThenAStoreAndItsJobs() {
        login("13960000001");
        StoreServiceActivity stores = launch(StoreServiceActivity.class);
        RecyclerView list = list(stores.findViewById(R.id.refreshlistview));
        awaitRows(list, 2);
        assertEquals(Arrays.asList("顺达物流南山门店", "美味餐饮天河门店"), column(list, R.id.tv_title));
        assertEquals("020-38000002", text(row(list, 1), R.id.tv_phone));
        // Cleared just before the click, so the start looked up next comes from this tap and not
        // from launching the list.
        clearStarted();
        row(list, 0).performClick();

        StoreDetailsActivity store = open(started(StoreDetailsActivity.class));
        View root = store.getWindow().getDecorView();
        // The detail fields fill in only after the screen opens. The test therefore waits for a
        // non-empty company name before it compares any field.
        await(() -> {
            settle();
            return !text(root, R.id.tv_company).isEmpty();
        });
        assertEquals("顺达物流南山门店", text(root, R.id.tv_company));
        assertEquals("门店地址深圳市南山区科技园南路18号", text(root, R.id.tv_location));
        assertEquals("联系电话：0755-86000001", text(root, R.id.tv_phone));
        assertEquals(2, ((Banner<?, ?>) store.findViewById(R.id.banner)).getRealCount());

        assertEquals(16, tabJobs(store, 0, 16).size());
        // Worked ids: tab 1 holds every twelfth job from 4 (4, 16, 28, 40). Tab 2 holds eight ids,
        // the same set the job tab's 南山区 location filter gives in JobFragmentTest.
        assertEquals(Arrays.asList(4, 16, 28, 40), tabJobs(store, 1, 4));
        assertEquals(Arrays.asList(1, 3, 13, 15, 25, 27, 37, 39), tabJobs(store, 2, 8));

        // Row 1 of this tab is job 3 in the list above, so the tap must pass the Integer 3 as
        // jobId.
        StoreDetailsFragment rewards = (StoreDetailsFragment) page(store, 2);
        clearStarted();
        row(list(rewards.requireView().findViewById(R.id.refreshlistview)), 1).performClick();
        assertEquals(3, extras(started(JobDetailActivity.class)).getSerializable("jobId"));
    }
}
