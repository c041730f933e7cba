/*
 * Tests the message tab. Jobs applied for through the job detail screen appear as delivery
 * records, and the system message tab lists five messages whose rows open different screens by
 * jump type. The customer service entry opens the chat screen. msgTab and apply are the shared
 * steps, and apply runs before msgTab so the records exist when the tab loads.
 */
package com.sollerex.shanzhiwang.ui.fragment;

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
import static com.sollerex.shanzhiwang.Screens.savePersonalInfo;
import static com.sollerex.shanzhiwang.Screens.settle;
import static com.sollerex.shanzhiwang.Screens.started;
import static com.sollerex.shanzhiwang.Screens.text;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.sollerex.shanzhiwang.R;
import com.sollerex.shanzhiwang.ui.activity.CompanyDetailActivity;
import com.sollerex.shanzhiwang.ui.activity.JobDetailActivity;
import com.sollerex.shanzhiwang.ui.activity.MainActivity;
import com.sollerex.shanzhiwang.ui.activity.MineResumeActivity;
import com.sollerex.shanzhiwang.ui.activity.WebActivity;
import com.sollerex.shanzhiwang.ui.activity.WebNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The message tab: delivery records, system messages opened by their jump type, customer service. */
@RunWith(RobolectricTestRunner.class)
public class MsgFragmentTest {

    /**
     * Page 2 of the main screen is the message tab. clearStarted runs after the launch so that
     * only later taps are found.
     */
    private static View msgTab() {
        MainActivity main = launch(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bottomnavigation)).setSelectedItemId(R.id.msgFragment);
        View tab = page(main, 2).requireView();
        clearStarted();
        return tab;
    }

    /**
     * Opens the job detail with the id wrapped in a Bundle under EXTRABUNDLE. It then waits until
     * the apply button reads 在线报名, taps it and waits for the success toast.
     */
    private static void apply(int jobId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("jobId", jobId);
        JobDetailActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), JobDetailActivity.class)
                .putExtra("EXTRABUNDLE", bundle));
        await(() -> {
            settle();
            return "在线报名".equals(text(detail.getWindow().getDecorView(), R.id.btn_apply));
        });
        detail.findViewById(R.id.btn_apply).performClick();
        awaitToast("报名成功");
    }

    @Test
    public void deliveryRecordsListTheJobsAppliedFor() {
        login("13970000001");
        // Personal info is saved for this account before the applications below are made.
        savePersonalInfo();
        apply(7);
        apply(2);
        View tab = msgTab();
        RecyclerView records = list(tab.findViewById(R.id.refreshlistview));
        awaitRows(records, 2);
        // Applied in the order 7 then 2, the records list them as 2, 7, newest first. Row 1 is
        // therefore job 7.
        assertEquals(Arrays.asList(2, 7), ids(records));
        assertEquals("快递派送员", text(row(records, 0), R.id.tv_type));
        row(records, 1).performClick();
        assertEquals(7, extras(started(JobDetailActivity.class)).getSerializable("jobId"));
    }

    @Test
    public void systemMessagesOpenByJumpType() {
        login("13970000002");
        View tab = msgTab();
        RecyclerView list = list(tab.findViewById(R.id.refreshlistview));
        // The delivery records show first, and this account has none.
        awaitRows(list, 0);
        tab.findViewById(R.id.tv_xitongxiaoxi).performClick();
        awaitRows(list, 5);
        assertEquals(Arrays.asList("欢迎加入闪职网", "名企入驻：顺达物流", "新职位：快递派送员", "请完善你的简历", "平台服务协议更新"),
                column(list, R.id.tv_list_title));
        assertEquals("2026-12-01 09:00:00", text(row(list, 0), R.id.tv_time));

        // Each row opens by its jump type: row 0 opens a native web page with HTML content and a
        // title, and row 1 a company with the String id 1. Row 2 opens a job with the String id 2,
        // row 3 the resume screen, and row 4 a web address.
        row(list, 0).performClick();
        Intent web = started(WebNativeActivity.class);
        assertEquals("<h3>欢迎加入闪职网</h3><p>完善简历，报名心仪职位。</p>", extras(web).getSerializable("web_url"));
        assertEquals("欢迎加入闪职网", extras(web).getSerializable("title"));
        row(list, 1).performClick();
        assertEquals("1", extras(started(CompanyDetailActivity.class)).getSerializable("enterpriseId"));
        row(list, 2).performClick();
        assertEquals("2", extras(started(JobDetailActivity.class)).getSerializable("jobId"));
        row(list, 3).performClick();
        started(MineResumeActivity.class);
        row(list, 4).performClick();
        assertEquals("https://www.app.example/agreement.html", extras(started(WebActivity.class)).getSerializable("web_url"));

        tab.findViewById(R.id.tv_toudijilu).performClick();
        // Switching back to delivery records empties the list again.
        awaitRows(list, 0);
    }

    @Test
    public void customerServiceOpensTheChat() {
        login("13970000003");
        View tab = msgTab();
        tab.findViewById(R.id.tv_zhuanshukefu).performClick();
        // Only the class of the chat screen is checked.
        started(MQConversationActivity.class);
    }
}
