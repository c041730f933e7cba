/*
 * Robolectric tests for the company detail screen. The open helper launches it with a company id,
 * waits until the name and the job list page exist, and checks that a view of another layout is
 * absent. The tests cover viewing the company and its two pages, a worker following and
 * unfollowing with reopened screens confirming what the server kept, a company account's view, and
 * an unknown id. Setup and the job list helpers come from WorkerHomeTest.
 */
package com.quadevan.shuzhihui.worker.home;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.ShuzhiScreens.loginAndOpen;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.company.MainComActivity;
import com.quadevan.shuzhihui.worker.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 数智汇 company detail against the backend stand-in: the company, its jobs and details tabs, following it.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyDetailTest {

    @Before
    public void backend() {
        // Uses the same setup as the home tests, including their seeded companies and jobs.
        WorkerHomeTest.start();
    }

    private static CompanyDetailActivity open(String companyId) {
        CompanyDetailActivity detail = launch(CompanyDetailActivity.class, new Intent().putExtra("companyId", companyId));
        TextView name = detail.findViewById(R.id.company_name);
        // The name and the job list arrive separately, the list in a pager page, so both are
        // awaited before the screen is handed back.
        await(() -> name.getText().length() > 0 && detail.findViewById(R.id.lv_job) != null);
        assertNull(detail.findViewById(R.id.tablayout)); // 闪职网's
        return detail;
    }

    private static String text(CompanyDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void companyPageShowsTheCompanyAndItsJobs() {
        CompanyDetailActivity detail = open("C20001");
        assertEquals("汇智人力资源有限公司", text(detail, R.id.company_name));
        assertEquals("苏州市", text(detail, R.id.company_province));
        assertEquals("吴中区", text(detail, R.id.company_city));
        // The header pager has two pages for this company.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.company_vp)).getAdapter().getCount());
        ListView jobs = detail.findViewById(R.id.lv_job);
        // The company's list must show its three jobs before one can be tapped.
        WorkerHomeTest.awaitJobs(jobs, "P101", "P102", "P103");
        // indexOf turns a job id into its adapter position, so the tap does not depend on row
        // order.
        jobs.performItemClick(null, WorkerHomeTest.indexOf(jobs, "P102"), 0);
        assertEquals("P102", nextStarted().getStringExtra("jobId"));

        ((ViewPager) detail.findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(1);
        await(() -> detail.findViewById(R.id.tv_intro) != null);
        assertEquals("王经理", text(detail, R.id.company_linkman));
        assertEquals("051288880001", text(detail, R.id.linkman_phone));
        assertEquals("江苏省苏州市吴中区旺山工业园8号", text(detail, R.id.linkman_addres));
        assertEquals("专注制造业人力资源服务十年。", text(detail, R.id.tv_intro));
    }

    @Test
    public void workerFollowsAndUnfollowsACompany() {
        loginAndOpen(MainActivity.class, "13900139001", "abc123");
        // This screen object is kept; the follow button is clicked on it again after another
        // screen is opened.
        CompanyDetailActivity detail = open("C20002");
        assertEquals("添加关注", text(detail, R.id.tv_guanzhu));
        click(detail, R.id.tv_guanzhu);
        awaitToast("添加关注成功！");
        // A second screen for the same company loads the follow state again from the server, so it
        // proves the follow was kept.
        assertEquals("取消关注", text(open("C20002"), R.id.tv_guanzhu));
        // Clicking the original screen unfollows, because its button already reads 取消关注.
        click(detail, R.id.tv_guanzhu);
        awaitToast("取消关注成功！");
        assertEquals("添加关注", text(detail, R.id.tv_guanzhu));
        // A fresh screen confirms the unfollow reached the server as well.
        assertEquals("添加关注", text(open("C20002"), R.id.tv_guanzhu));
    }

    @Test
    public void companiesSeeNoFollowButtonAndAnEmptyIntroIsSaidSo() {
        loginAndOpen(MainComActivity.class, "13700137001", "com123");
        CompanyDetailActivity detail = open("C20002");
        // Signed in as a company, the follow button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_guanzhu).getVisibility());
        ((ViewPager) detail.findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(1);
        await(() -> detail.findViewById(R.id.tv_intro) != null);
        // The company has no introduction, so the screen shows placeholder text instead of leaving
        // it empty.
        assertEquals("暂无简介", text(detail, R.id.tv_intro));
    }

    @Test
    public void anUnknownCompanyIsReported() {
        // No screen content is checked; the only expected result is the toast.
        launch(CompanyDetailActivity.class, new Intent().putExtra("companyId", "C99999"));
        awaitToast("企业不存在");
    }
}
