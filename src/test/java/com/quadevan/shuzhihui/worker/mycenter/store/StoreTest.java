/*
 * Follows a worker's path from the home tab's enterprise entry to the store list, a store's
 * position tabs and a store position's detail, where the position is bound. openStore waits for
 * the store list to load and launches the clicked store's screen from the intent it started. page
 * waits until the fragment of the current tab has its RecyclerView filled to a given size. Each
 * screen is launched from the next started intent, after checking its class, so each launch relies
 * on the click before it having started that screen.
 */
package com.quadevan.shuzhihui.worker.mycenter.store;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.ShuzhiScreens.loginAndOpen;
import static com.sollerex.shanzhiwang.Screens.row;
import static com.sollerex.shanzhiwang.Screens.rows;
import static com.sollerex.shanzhiwang.Screens.settle;
import static com.sollerex.shanzhiwang.Screens.text;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.worker.MainActivity;
import com.quadevan.shuzhihui.worker.home.JobDetailActivity;
import com.sollerex.shanzhiwang.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 数智汇 worker's stores (首页「企业信息」) against the backend stand-in: the store list, a store's positions by kind,
 * a store position's detail and binding it. Account 13900139005 (周八).
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Before
    public void backend() {
        // Only the backend is started here; the test that needs a login does it itself, and the
        // last test runs without one.
        TestBackend.start();
    }

    /** The store list once loaded, and the store in row `row` (from 1) opened. */
    private static StoreInfoActivity1 openStore(StoreListActivity stores, int row) {
        // The pull-to-refresh view holds its ListView under android.R.id.list; a count of four in
        // its adapter signals that the load is done.
        ListView list = stores.findViewById(R.id.plv_store).findViewById(android.R.id.list);
        await(() -> list.getAdapter().getCount() == 4);
        list.performItemClick(null, row, row);
        Intent intent = nextStarted();
        assertEquals(StoreInfoActivity1.class.getName(), intent.getComponent().getClassName());
        return launch(StoreInfoActivity1.class, intent);
    }

    /** The list of the store's tab shown, once it holds this many positions. */
    private static RecyclerView page(StoreInfoActivity1 store, int size) {
        ViewPager pager = store.findViewById(R.id.viewpager_info);
        RecyclerView[] list = new RecyclerView[1];
        await(() -> {
            // settle lets pending UI work run; the fragment's view stays null until the fragment
            // has been created, which the null check below covers.
            settle();
            // The pager adapter is asked for the fragment of the tab now shown, and its view is
            // searched for the position list.
            View page = ((StoreFragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
            list[0] = page == null ? null : page.findViewById(R.id.recyclerview_store_list);
            // Matching the size as well as the presence avoids reading a list that is still empty
            // or that holds another tab's load.
            return list[0] != null && rows(list[0]) == size;
        });
        return list[0];
    }

    @Test
    public void storeJobIsOpenedFromTheHomeScreenAndBound() {
        MainActivity main = loginAndOpen(MainActivity.class, "13900139005", "abc123");
        click(main, R.id.tv_enterprise);
        Intent intent;
        // Started intents with no component are skipped until the store list's explicit intent
        // comes up.
        do {
            intent = nextStarted();
        } while (intent.getComponent() == null);
        assertEquals(StoreListActivity.class.getName(), intent.getComponent().getClassName());
        StoreListActivity stores = launch(StoreListActivity.class, intent);
        StoreInfoActivity1 store = openStore(stores, 1);
        ListView list = stores.findViewById(R.id.plv_store).findViewById(android.R.id.list);
        // The row view is rebuilt from the adapter to read the store's name, resident and phone;
        // the backup phone is read from the store's own screen.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("数智汇园区门店", text(row, R.id.tv_store_name));
        assertEquals("驻场人员: 陈驻场", text(row, R.id.tv_resident_name));
        assertEquals("联系电话: 13600136001", text(row, R.id.tv_tel));
        assertEquals("备用电话: 051262000001", text(store.getWindow().getDecorView(), R.id.tv_tel_other));
        // The first tab of this store holds three positions; the first one is clicked to open its
        // detail.
        View first = row(page(store, 3), 0);
        assertEquals("包装小时工", text(first, R.id.tv_post_name));
        first.performClick();

        intent = nextStarted();
        assertEquals(JobDetailActivity.class.getName(), intent.getComponent().getClassName());
        JobDetailActivity job = launch(JobDetailActivity.class, intent);
        await(() -> "包装小时工".equals(text(job.getWindow().getDecorView(), R.id.job_name)));
        // The detail names the position's store, and binding succeeds because the worker is logged
        // in.
        assertEquals("门店: 数智汇园区门店", text(job.getWindow().getDecorView(), R.id.job_type));
        click(job, R.id.tv_bind);
        awaitToast("绑定成功");
    }

    @Test
    public void storeTabsShowTheirKindOfPositions() {
        // Here the store list is launched directly, without a login, and the store at position 2
        // is opened.
        StoreInfoActivity1 store = openStore(launch(StoreListActivity.class, new Intent()), 2);
        TabLayout tabs = store.findViewById(R.id.tablayout_store);
        // The first tab holds one position.
        assertEquals("注塑工", text(row(page(store, 1), 0), R.id.tv_post_name));

        tabs.getTabAt(1).select();
        // The second tab holds no positions; its no-data view sits two levels above the empty
        // RecyclerView.
        View hourly = (View) page(store, 0).getParent().getParent();
        await(() -> hourly.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);

        tabs.getTabAt(2).select();
        // The third tab's single position shows its back-amount text.
        assertEquals("满45天返费800元", text(row(page(store, 1), 0), R.id.tv_back_amount));
    }

    @Test
    public void bindingAStoreJobWantsALogin() {
        // Opened straight from an intent carrying a store job id, with no login.
        JobDetailActivity job = launch(JobDetailActivity.class,
                new Intent().putExtra(JobDetailActivity.STORE_JOB_ID, "203"));
        await(() -> "电子厂操作工".equals(text(job.getWindow().getDecorView(), R.id.job_name)));
        // Binding without a session is refused with a login prompt.
        click(job, R.id.tv_bind);
        awaitToast("请先登录");
    }
}
