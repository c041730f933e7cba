/*
 * Checks the home tab of the main screen. Each of the banner's four items opens a different screen
 * by its jump type, and the five shortcuts open the common job list with their type key. The
 * remaining entries open their own screens, and the hot job list shows its first row and loads a
 * further page. openHome logs in and keeps the home page's view in the field home for every test;
 * clickBanner and intentOf are small steps the tests share.
 */
package com.sollerex.shanzhiwang.ui.fragment;

import static com.sollerex.shanzhiwang.Screens.awaitRows;
import static com.sollerex.shanzhiwang.Screens.clearStarted;
import static com.sollerex.shanzhiwang.Screens.column;
import static com.sollerex.shanzhiwang.Screens.ids;
import static com.sollerex.shanzhiwang.Screens.extras;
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
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sollerex.shanzhiwang.R;
import com.sollerex.shanzhiwang.Screens;
import com.sollerex.shanzhiwang.ui.activity.CommonWorkActivity;
import com.sollerex.shanzhiwang.ui.activity.CompanyDetailActivity;
import com.sollerex.shanzhiwang.ui.activity.InviteFriendsActivity;
import com.sollerex.shanzhiwang.ui.activity.JobDetailActivity;
import com.sollerex.shanzhiwang.ui.activity.MainActivity;
import com.sollerex.shanzhiwang.ui.activity.MoreJobActivity;
import com.sollerex.shanzhiwang.ui.activity.ReferralRewardActivity;
import com.sollerex.shanzhiwang.ui.activity.StoreServiceActivity;
import com.sollerex.shanzhiwang.ui.activity.WebActivity;
import com.sollerex.shanzhiwang.ui.activity.WebNativeActivity;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The home tab: banner, the shortcuts, the hot jobs. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Root view of page 0 of the main screen, set by openHome before each test.
     */
    private View home;

    @Before
    public void openHome() {
        login("13920000001");
        MainActivity main = launch(MainActivity.class);
        home = page(main, 0).requireView();
        assertNull(home.findViewById(R.id.id_stick)); // 数智汇's
        // Cleared so that the starts each test looks up come from its own taps, not from launching
        // the main screen.
        clearStarted();
    }

    /**
     * The adapter position is one ahead of the real index, so real item 0 sits at position 1. The
     * page is moved there without animation and settled so that its view exists before its row is
     * clicked. ViewPager2's first child is its inner RecyclerView, which is how the page view is
     * reached.
     */
    private void clickBanner(Banner<?, ?> banner, int index) {
        banner.setCurrentItem(index + 1, false);
        settle();
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        row(pages, index + 1).performClick();
    }

    @Test
    public void bannerOpensByJumpType() {
        Banner<?, ?> banner = home.findViewById(R.id.banner);
        // The banner fills in after its data arrives. Clicking earlier would find no adapter, or
        // fewer than four items.
        await(() -> banner.getAdapter() != null && banner.getRealCount() == 4);

        clickBanner(banner, 0);
        Intent web = started(WebNativeActivity.class);
        // For this jump type, the extra named web_url carries HTML content rather than an address.
        assertEquals("<h3>新春招聘季</h3><p>上千岗位等你来。</p>", extras(web).getSerializable("web_url"));
        clickBanner(banner, 1);
        // Banner ids arrive as Strings, so they are compared with "1" and "2". assertEquals uses
        // equals, and the Integer 1 would not match.
        assertEquals("1", extras(started(JobDetailActivity.class)).getSerializable("jobId"));
        clickBanner(banner, 2);
        assertEquals("2", extras(started(CompanyDetailActivity.class)).getSerializable("enterpriseId"));
        clickBanner(banner, 3);
        assertEquals("https://www.app.example/activity.html", extras(started(WebActivity.class)).getSerializable("web_url"));
    }

    @Test
    public void shortcutsOpenTheirJobLists() {
        // The four arrays are read by the same index and must stay in step. For example, i = 3
        // pairs ll_wuliu with the key wl, the title 物流 and 12 rows.
        int[] shortcuts = {R.id.ll_xiaoshigong, R.id.ll_rijie, R.id.ll_zhoujie, R.id.ll_wuliu, R.id.ll_gaoxingzhiwei};
        String[] types = {"xsg", "rj", "zj", "wl", "gxzw"};
        String[] names = {"小时工", "日结", "周结", "物流", "高薪职位"};
        int[] counts = {16, 15, 16, 12, 11};
        for (int i = 0; i < shortcuts.length; i++) {
            assertEquals(names[i], text(home.findViewById(shortcuts[i]), com.quadevan.shuzhihui.R.id.tv_name));
            home.findViewById(shortcuts[i]).performClick();
            Intent intent = started(CommonWorkActivity.class);
            assertEquals(types[i], extras(intent).getSerializable("commonWorkType"));
            // The captured intent is opened as the screen, so the title and row count checked
            // below belong to that shortcut's list.
            CommonWorkActivity screen = open(intent);
            assertEquals(names[i], text(screen.getWindow().getDecorView(), R.id.tv_tab_center));
            awaitRows(list(screen.findViewById(R.id.refreshlistview)), counts[i]);
        }
        // 物流：the server's jobs of that kind, in order; a row opens the job
        RecyclerView jobs = list(Screens.<CommonWorkActivity>open(intentOf(R.id.ll_wuliu)).findViewById(R.id.refreshlistview));
        awaitRows(jobs, 12);
        // Only the first three titles are compared, in the order the server sends them.
        assertEquals(Arrays.asList("仓库分拣员", "快递派送员", "叉车司机"), column(jobs, R.id.tv_type).subList(0, 3));
        row(jobs, 1).performClick();
        // List rows pass the id as an Integer, unlike the banner's String ids.
        assertEquals(2, extras(started(JobDetailActivity.class)).getSerializable("jobId"));
    }

    /**
     * Taps the shortcut on home again and returns the intent that the click started, so the caller
     * can open a fresh list from it.
     */
    private Intent intentOf(int shortcut) {
        home.findViewById(shortcut).performClick();
        return started(CommonWorkActivity.class);
    }

    @Test
    public void otherEntriesOpenTheirScreens() {
        // Only the class of each started screen is checked, not its extras.
        home.findViewById(R.id.ll_mendianfuwu).performClick();
        started(StoreServiceActivity.class);
        home.findViewById(R.id.iv_yaoqinghaoyou).performClick();
        started(InviteFriendsActivity.class);
        home.findViewById(R.id.iv_tuijianjiangli).performClick();
        started(ReferralRewardActivity.class);
        home.findViewById(R.id.tv_more).performClick();
        started(MoreJobActivity.class);
    }

    @Test
    public void hotJobsListAndOpen() {
        RecyclerView jobs = list(home.findViewById(com.quadevan.shuzhihui.R.id.refreshlistview));
        // The first page holds 20 hot jobs. Row 0's fields are compared as rendered text; for
        // example, the hourly salary shows as 20元/时.
        awaitRows(jobs, 20);
        View first = row(jobs, 0);
        assertEquals("仓库分拣员", text(first, R.id.tv_type));
        assertEquals("深圳顺达物流有限公司", text(first, com.quadevan.shuzhihui.R.id.tv_company));
        assertEquals("深圳市南山区", text(first, com.quadevan.shuzhihui.R.id.tv_location));
        assertEquals("18-45岁 | 初中", text(first, com.quadevan.shuzhihui.R.id.tv_age));
        assertEquals("20元/时", text(first, R.id.tv_salary_hour));
        assertEquals("刚刚发布", text(first, R.id.tv_state));
        row(jobs, 1).performClick();
        assertEquals(2, extras(started(JobDetailActivity.class)).getSerializable("jobId"));

        // 上拉加载：the next page of hot jobs (31 in all) comes from the server
        ((SmartRefreshLayout) home.findViewById(R.id.swipe_refresh_layout)).autoLoadMore();
        await(() -> {
            settle();
            return ids(jobs).contains(31);
        });
    }
}
