/*
 * Drives the company detail screen and the followed-companies list against the in-process backend
 * through the shared Screens and TestBackend helpers. Each test logs in with a different phone
 * number before opening anything. The company helper opens the screen and blocks until the name is
 * filled in. The awaitText helper polls one view until it reads an exact string. Follow state is
 * checked by opening the screen again, which loads the company afresh, rather than by trusting the
 * label on the screen that was tapped.
 */
package com.sollerex.shanzhiwang.ui.activity;

import static com.sollerex.shanzhiwang.Screens.awaitRows;
import static com.sollerex.shanzhiwang.Screens.clearStarted;
import static com.sollerex.shanzhiwang.Screens.column;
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
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.sollerex.shanzhiwang.R;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A company: detail, follow and unfollow, its jobs and its description; the followed companies list. */
@RunWith(RobolectricTestRunner.class)
public class CompanyDetailActivityTest {

    /**
     * Takes the id as Object so tests can pass an Integer (1) or a String ("2"). It is cast to
     * Serializable, so a type that is neither fails here with ClassCastException rather than
     * inside the screen.
     */
    private static CompanyDetailActivity company(Object id) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("enterpriseId", (java.io.Serializable) id);
        // The id travels inside a Bundle stored under the EXTRABUNDLE extra, not as a top-level
        // extra.
        CompanyDetailActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity.class)
                .putExtra("EXTRABUNDLE", bundle));
        // Each poll settles pending UI work first. A non-empty tv_company marks the detail
        // response as shown. Without a response, TestBackend.await throws "timed out" after ten
        // seconds.
        await(() -> {
            settle();
            return !text(screen.getWindow().getDecorView(), R.id.tv_company).isEmpty();
        });
        assertNull(screen.findViewById(R.id.activity_company_detail_title)); // 数智汇's
        return screen;
    }

    /**
     * Compares with equals, so a label with extra spaces or a prefix never matches and the wait
     * times out.
     */
    private static void awaitText(View root, int id, String text) {
        await(() -> {
            settle();
            return text.equals(text(root, id));
        });
    }

    @Test
    public void detailFollowAndUnfollow() throws InterruptedException {
        login("13950000001");
        CompanyDetailActivity screen = company(1);
        View root = screen.getWindow().getDecorView();
        assertEquals("深圳顺达物流有限公司", text(root, R.id.tv_company));
        assertEquals("广东省深圳市南山区", text(root, R.id.tv_location));
        assertEquals("关注", text(root, R.id.btn_flow));
        Banner<?, ?> atlas = screen.findViewById(R.id.banner_poster);
        // Two pictures from the company's data must reach the poster banner.
        assertEquals(2, atlas.getRealCount());

        // The label changes once the follow request answers, so the test waits for the text
        // instead of asserting right after the click.
        root.findViewById(R.id.btn_flow).performClick();
        awaitText(root, R.id.btn_flow, "取消关注");
        // the company opened again shows it followed, and unfollows from there
        CompanyDetailActivity second = company(1);
        View again = second.getWindow().getDecorView();
        assertEquals("取消关注", text(again, R.id.btn_flow));
        // each tap reloads the company once
        int[] loads = {0};
        // Counts values delivered for company 1's detail on the second screen. The first await
        // lets the first value arrive, so every later increment comes from a tap.
        second.getMHttpRequestViewModel().getCompanyDetail("1").observe(second, bean -> loads[0]++);
        await(() -> loads[0] == 1);
        again.findViewById(R.id.btn_flow).performClick();
        awaitText(again, R.id.btn_flow, "关注");
        await(() -> loads[0] == 2);
        // A freshly opened screen must read the unfollowed state back from the server.
        assertEquals("关注", text(company(1).getWindow().getDecorView(), R.id.btn_flow));
        again.findViewById(R.id.btn_flow).performClick();
        awaitText(again, R.id.btn_flow, "取消关注");
        // Waits for at least three loads, then allows 300 ms for stray deliveries before asserting
        // exactly 3. A tap that reloaded twice would show up here as 4.
        await(() -> loads[0] >= 3);
        Thread.sleep(300);
        settle();
        assertEquals(3, loads[0]);
    }

    @Test
    public void tabsShowItsJobsAndItsDescription() {
        login("13950000002");
        // A String id, checking that the screen accepts it as well as an Integer.
        CompanyDetailActivity screen = company("2");
        // Page 0 is the jobs tab; list pulls the RecyclerView out of its refresh container.
        RecyclerView jobs = list(page(screen, 0).requireView().findViewById(R.id.refreshlistview));
        awaitRows(jobs, 16);
        assertEquals("广州美味餐饮管理有限公司", text(row(jobs, 0), R.id.tv_company));

        ((TabLayout) screen.findViewById(R.id.tablayout)).getTabAt(1).select();
        // Page 1 is the description tab, whose text arrives asynchronously after the tab is
        // selected.
        View about = page(screen, 1).requireView();
        awaitText(about, R.id.tv_synopsis, "连锁餐饮企业，门店遍布广州。");
        assertEquals("广东省广州市天河区天河路228号", text(about, R.id.tv_location));

        ((TabLayout) screen.findViewById(R.id.tablayout)).getTabAt(0).select();
        // Drops intents started earlier, so started() sees the one from this row's tap.
        clearStarted();
        row(jobs, 1).performClick();
        // The second job row carries job id 6. Opening a job also finishes the company screen.
        assertEquals(6, extras(started(JobDetailActivity.class)).getSerializable("jobId"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void followedCompaniesFromMine() {
        login("13950000003");
        company(3).findViewById(R.id.btn_flow).performClick();
        // Opens a second screen for company 3 and waits until its label reads unfollow.
        awaitText(company(3).getWindow().getDecorView(), R.id.btn_flow, "取消关注");
        CompanyDetailActivity first = company(1);
        first.findViewById(R.id.btn_flow).performClick();
        awaitText(first.getWindow().getDecorView(), R.id.btn_flow, "取消关注");

        MainActivity main = launch(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bottomnavigation)).setSelectedItemId(R.id.mineFragment);
        // Page 3 of the main screen is the one shown for mineFragment.
        View mine = page(main, 3).requireView();
        clearStarted();
        mine.findViewById(R.id.ll_focus_company).performClick();
        FocusCompanyActivity focus = open(started(FocusCompanyActivity.class));
        RecyclerView companies = list(focus.findViewById(R.id.refreshlistview));
        // The expected order lists company 3, followed first, ahead of company 1.
        awaitRows(companies, 2);
        assertEquals(Arrays.asList("杭州星辰电子科技有限公司", "深圳顺达物流有限公司"),
                column(companies, com.quadevan.shuzhihui.R.id.tv_title));
        // The location line joins region, staff size and industry with "|".
        assertEquals("浙江省杭州市西湖区|1000人以上|制造", text(row(companies, 0), com.quadevan.shuzhihui.R.id.tv_location));

        row(companies, 1).findViewById(R.id.rl_container).performClick();
        assertEquals(1, extras(started(CompanyDetailActivity.class)).getSerializable("enterpriseId"));

        // Deleting row 0 unfollows company 3. The toast, the one-row list and a fresh detail
        // screen reading 关注 all confirm it.
        row(companies, 0).findViewById(R.id.btn_delete).performClick();
        awaitToast("已取消关注");
        awaitRows(companies, 1);
        assertEquals("深圳顺达物流有限公司", text(row(companies, 0), com.quadevan.shuzhihui.R.id.tv_title));
        assertEquals("关注", text(company(3).getWindow().getDecorView(), R.id.btn_flow));
    }
}
