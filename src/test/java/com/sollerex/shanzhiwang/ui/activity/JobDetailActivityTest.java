/*
 * Opens the job detail screen for a given job id and checks the fields it shows. It also covers
 * the similar-jobs list and its navigation, the company link, and the visit counter that rises on
 * each open. Applying first asks for personal information and, once that is saved, signs the user
 * up. The call button places a call to the job's number. Each test logs in with its own phone
 * number.
 */
package com.sollerex.shanzhiwang.ui.activity;

import static com.sollerex.shanzhiwang.Screens.awaitRows;
import static com.sollerex.shanzhiwang.Screens.clearStarted;
import static com.sollerex.shanzhiwang.Screens.extras;
import static com.sollerex.shanzhiwang.Screens.list;
import static com.sollerex.shanzhiwang.Screens.login;
import static com.sollerex.shanzhiwang.Screens.row;
import static com.sollerex.shanzhiwang.Screens.savePersonalInfo;
import static com.sollerex.shanzhiwang.Screens.settle;
import static com.sollerex.shanzhiwang.Screens.started;
import static com.sollerex.shanzhiwang.Screens.text;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static com.sollerex.shanzhiwang.Screens.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.sollerex.shanzhiwang.R;
import com.sollerex.shanzhiwang.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A job's detail: what it shows, apply, call, similar jobs, its company. */
@RunWith(RobolectricTestRunner.class)
public class JobDetailActivityTest {

    /**
     * Mirrors the company helper: the id goes in the EXTRABUNDLE bundle, and the wait ends when
     * tv_title is non-empty.
     */
    private static JobDetailActivity detail(Object jobId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("jobId", (java.io.Serializable) jobId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobDetailActivity.class)
                .putExtra("EXTRABUNDLE", bundle);
        JobDetailActivity screen = Screens.open(intent);
        View root = screen.getWindow().getDecorView();
        await(() -> {
            settle();
            return !text(root, R.id.tv_title).isEmpty();
        });
        assertNull(screen.findViewById(R.id.job_detail_title)); // 数智汇's
        return screen;
    }

    @Test
    public void showsTheJobAndOpensSimilarJobsAndTheCompany() {
        login("13940000001");
        JobDetailActivity screen = detail(1);
        View root = screen.getWindow().getDecorView();
        assertEquals("仓库分拣员", text(root, R.id.tv_title));
        assertEquals("20元/时", text(root, R.id.tv_detail_salary_hour));
        assertEquals("4000-5200元/月", text(root, R.id.tv_detail_salary_month));
        assertEquals("刚刚发布", text(root, R.id.tv_active));
        assertEquals("18-45岁 | 初中", text(root, R.id.tv_age));
        assertEquals("深圳顺达物流有限公司", text(root, R.id.tv_company));
        assertEquals("广东省深圳市南山区科技园南路18号", text(root, R.id.tv_location));
        assertEquals("入职奖励500元", text(root, R.id.tv_award));
        // Job 1 has a reward, so the reward row is visible; test 2 expects it hidden for a job
        // without one.
        assertEquals(View.VISIBLE, root.findViewById(R.id.showlinner).getVisibility());
        assertEquals("全职", text(root, R.id.tv_job_type));
        assertEquals("仓库分拣员：按班组安排完成日常工作。", text(root, R.id.tv_gongzuoshuoming_detail));
        assertEquals("广东省深圳市南山区", text(root, R.id.tv_work_location_detail));
        assertEquals("在线报名", text(root, R.id.btn_apply));

        RecyclerView similar = list(root.findViewById(R.id.refreshlistview));
        awaitRows(similar, 14);
        // The list is matched by job ids, and the job being viewed is left out of its own similar
        // list.
        assertFalse(ids(similar).contains(1));
        clearStarted();
        row(similar, 0).performClick();
        // The first similar row for job 1 is job 3.
        assertEquals(3, extras(started(JobDetailActivity.class)).getSerializable("jobId"));

        root.findViewById(R.id.rl_company_detail).performClick();
        assertEquals(1, extras(started(CompanyDetailActivity.class)).getSerializable("enterpriseId"));
    }

    @Test
    public void withoutRewardItShowsFullOrPartTimeAndEveryVisitCounts() {
        login("13940000002");
        View root = detail("2").getWindow().getDecorView();
        assertEquals(View.GONE, root.findViewById(R.id.showlinner).getVisibility());
        assertEquals("全职", text(root, R.id.tv_job_types));
        String views = text(root, R.id.tv_flow);
        // Reads the number after the full-width colon, e.g. "浏览人数：41" gives 41. Without that
        // colon, indexOf returns -1, substring(0) keeps the whole label, and parseInt throws.
        int count = Integer.parseInt(views.substring(views.indexOf('：') + 1));
        View again = detail("2").getWindow().getDecorView();
        // Opening the same job again raises the counter by exactly one.
        assertEquals("浏览人数：" + (count + 1), text(again, R.id.tv_flow));
        awaitRows(list(again.findViewById(R.id.refreshlistview)), 3);
        // Job 2's similar list holds jobs 14, 26 and 38, in that order.
        assertEquals(Arrays.asList(14, 26, 38), ids(list(again.findViewById(R.id.refreshlistview))));
    }

    @Test
    public void applyNeedsPersonalInformationThenSignsUp() {
        login("13940000003");
        JobDetailActivity screen = detail(5);
        screen.findViewById(R.id.btn_apply).performClick();
        // Without personal information, applying shows a dialog instead of signing up.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        clearStarted();
        dialog.findViewById(R.id.iv_gerenxinxirenzheng).performClick();
        started(PersonalInformationActivity.class);

        savePersonalInfo();
        // Clears earlier toasts so the count below shows the apply produced exactly one.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_apply).performClick();
        awaitToast("报名成功");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("已报名", ((Button) screen.findViewById(R.id.btn_apply)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View reopened = detail(5).getWindow().getDecorView();
        // A fresh screen shows 已报名 for job 5, so the sign-up was stored on the server and not only
        // on the tapped button.
        assertEquals("已报名", text(reopened, R.id.btn_apply));
    }

    @Test
    public void callDialsTheJobsNumber() {
        login("13940000004");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        JobDetailActivity screen = detail(3);
        clearStarted();
        screen.findViewById(R.id.btn_phone).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Job 3 dials its own contact number through ACTION_CALL, with CALL_PHONE granted
        // beforehand.
        assertEquals("tel:13800130003", call.getDataString());
    }
}
