/*
 * Covers the weekly-pay punch clock reached from the home tab. It chooses the day or night shift,
 * punches in and out without a location fix, checks the order rules between punches and reads the
 * punch record list. The night-shift test pins the time through the shuzhi.now system property and
 * clears it in a finally block, so the value cannot leak into later tests even when an assertion
 * fails.
 */
package com.quadevan.shuzhihui.worker.mycenter.staff;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.worker.mycenter.staff.StaffScreens.clickInDialog;
import static com.quadevan.shuzhihui.worker.mycenter.staff.StaffScreens.confirm;
import static com.quadevan.shuzhihui.worker.mycenter.staff.StaffScreens.dialogWith;
import static com.quadevan.shuzhihui.worker.mycenter.staff.StaffScreens.home;
import static com.quadevan.shuzhihui.worker.mycenter.staff.StaffScreens.open;
import static com.quadevan.shuzhihui.worker.mycenter.staff.StaffScreens.text;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.bean.worker.personal.PunchBean;
import com.quadevan.shuzhihui.worker.MainActivity;
import com.quadevan.shuzhihui.worker.mycenter.PunchRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * 周周薪 punch clock from the home tab against the backend stand-in (China time).
 * 13900139003 (赵六) punched on the five days before today; 13900139004 (孙七) on yesterday.
 */
@RunWith(RobolectricTestRunner.class)
public class PunchTest {

    @Before
    public void backend() {
        StaffScreens.start();
    }

    @After
    public void idle() {
        StaffScreens.finish();
    }

    @Test
    public void dayShiftIsPunchedInAndOutThenListed() {
        // This account already has five punch days; tapping weekly pay opens a shift dialog, and
        // the day shift is chosen there.
        MainActivity main = home("13900139003");
        click(main, R.id.tv_weeks_salary);
        clickInDialog(R.id.tv_day);
        ZhouZhouXinActivity punch = open(ZhouZhouXinActivity.class);
        assertEquals("白班", text(punch, R.id.tv_type));
        // The weekly estimate label is filled by a request; waiting on its prefix makes sure the
        // screen has loaded before any punch.
        await(() -> text(punch, R.id.tv_week_pay).startsWith("本周预计薪资: "));

        // Punching out first is refused; the sequence then goes in, out, and in again, and that
        // last punch is refused because the worker has already punched out.
        click(punch, R.id.ll_end_punch);
        awaitToast("请先上班打卡");
        // no location fix here: the app asks before punching without one
        click(punch, R.id.ll_start_punch);
        // Without a fix, every punch, in and out, needs this confirmation; the punch time labels
        // become visible once it is recorded.
        confirm("定位未成功提醒");
        awaitToast("上班打卡成功");
        assertEquals(View.VISIBLE, punch.findViewById(R.id.tv_start_punch).getVisibility());
        click(punch, R.id.ll_end_punch);
        confirm("定位未成功提醒");
        awaitToast("下班打卡成功");
        assertEquals(View.VISIBLE, punch.findViewById(R.id.tv_end_punch).getVisibility());
        click(punch, R.id.ll_start_punch);
        awaitToast("下班打卡后,不能再上班打卡");

        click(punch, R.id.btn_title_right2);
        PunchRecordActivity record = open(PunchRecordActivity.class);
        ListView list = record.findViewById(R.id.lv);
        // Today's date in China time, written as yyyy-MM-dd by LocalDate.toString, which is the
        // form the record row shows before its punch count.
        String today = LocalDate.now(ZoneId.of("Asia/Shanghai")).toString();
        // The list already holds the seeded days, so a non-empty list is not enough; the wait ends
        // only once today's entry is at the top.
        await(() -> list.getAdapter().getCount() > 0 && today.equals(((PunchBean) list.getAdapter().getItem(0)).getPunchDate()));
        View row = list.getAdapter().getView(0, null, list);
        // Two punches today, in and out, and no location recorded for them.
        assertEquals(today + " (打卡次数:2)", text(row, R.id.tv_punch_date_and_num));
        assertEquals("未定位", text(row, R.id.tv_work_address));
    }

    @Test
    public void nightShiftStartsOnlyFromNoonOnTheServersClock() {
        // The date is taken in China time so that the pinned clock time falls on today in that
        // zone.
        String today = LocalDate.now(ZoneId.of("Asia/Shanghai")).toString();
        try {
            // At 09:30 the night-shift start is refused, since it may only begin from noon.
            System.setProperty("shuzhi.now", today + " 09:30:00");
            MainActivity main = home("13900139004");
            click(main, R.id.tv_weeks_salary);
                // The night option view is kept so the same view can be clicked again after the
                // clock is moved, while the dialog is still showing.
                View night = dialogWith(R.id.tv_night).findViewById(R.id.tv_night);
            night.performClick();
            awaitToast("中午12点前不能打夜班上班卡");

            // At 20:00 the same click goes through, and the punch screen shows the pinned time as
            // "20 : 00".
            System.setProperty("shuzhi.now", today + " 20:00:00");
            night.performClick();
            ZhouZhouXinActivity punch = open(ZhouZhouXinActivity.class);
            assertEquals("夜班", text(punch, R.id.tv_type));
            await(() -> "20 : 00".equals(text(punch, R.id.tv_hour_minute)));
            assertTrue(text(punch, R.id.tv_week).startsWith("星期"));
        } finally {
            System.clearProperty("shuzhi.now");
        }
    }
}
