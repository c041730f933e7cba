/*
 * Exercises the worker main screen's message, applied and mine tabs under Robolectric for one
 * seeded worker account. Before each test the backend is restarted and location, network and
 * storage permissions are granted. Helpers log in, switch tab, drain the main looper, then find
 * list rows by title or wait until the mine tab shows the user. The message tests check the unread
 * dot, the extras a tapped message sends, and deletion. The others cover applying for a job,
 * saving work status on the server, logging out, and destroying the screen mid-load.
 */
package com.quadevan.shuzhihui.worker;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.ShuzhiScreens.login;
import static com.quadevan.shuzhihui.ShuzhiScreens.loginAndOpen;
import static com.quadevan.shuzhihui.ShuzhiScreens.type;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.loginreg.ChooseActivity;
import com.quadevan.shuzhihui.loginreg.LoginActivity;
import com.quadevan.shuzhihui.worker.home.JobDetailActivity;
import com.quadevan.shuzhihui.worker.home.RegisterResultActivity;
import com.quadevan.shuzhihui.worker.message.MessageDetailActivity;
import com.quadevan.shuzhihui.worker.message.NoticeActivity;
import com.sollerex.shanzhiwang.TestBackend;
import com.sollerex.shanzhiwang.ui.view.progress.CustomProgressDialog;
import com.yu.base.BaseTitleBar;
import com.yu.utils.SharedPreferencesUtils;
import com.yu.view.SwipeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * 数智汇 worker main screen's tabs against the backend stand-in: 消息 (list, detail, delete), 已报名, 我的 (work
 * status, logout). Account 13900139002 (王五), seeded with three messages.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkerTabsTest {

    /**
     * Runs before every test, so each one starts from the seeded backend and not from changes an
     * earlier test made, such as a read or deleted message.
     */
    @Before
    public void backend() {
        TestBackend.start();
        // as on a phone where they were given: the main screen and its home tab ask for these
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Each call logs in again and returns a new main screen; tests use this to tell a change the
     * backend kept from one only drawn on screen.
     */
    private static MainActivity openTab(int tab) {
        MainActivity main = loginAndOpen(MainActivity.class, "13900139002", "abc123");
        click(main, tab);
        // Idling the main looper runs the work the tab switch posted before the caller reads any
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The 我的 tab, once it shows the user. */
    private static MainActivity openMine() {
        MainActivity main = openTab(R.id.btn_main_index_4);
        // The user's name appears in this view once the profile has loaded, which the tests take
        // as the tab being ready.
        await(() -> "王五".equals(((TextView) main.findViewById(R.id.btn_goto_login)).getText().toString()));
        return main;
    }

    /** The 消息 list, once loaded: the row whose title is `title`. */
    private static View messageRow(MainActivity main, String title) {
        // The message list sits inside the tab view under the standard list id.
        ListView list = main.findViewById(R.id.xiaofei_lv).findViewById(android.R.id.list);
        // A one-slot array lets the lambda hand the found row out, since a lambda can only capture
        // effectively final locals.
        View[] row = new View[1];
        await(() -> {
            // Skips position 0 and the last position as non-message rows; with a count of 5,
            // positions 1 to 3 are checked.
            for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
                View view = list.getAdapter().getView(i, null, list);
                if (title.equals(((TextView) view.findViewById(R.id.tv_mess_type)).getText().toString())) {
                    row[0] = view;
                    return true;
                }
            }
            // Returning false keeps the await polling until a row with that title has loaded.
            return false;
        });
        return row[0];
    }

    @Test
    public void messageTabOpensAMessageWhichIsThenRead() {
        MainActivity main = openTab(R.id.btn_main_index_3);
        View row = messageRow(main, "欢迎加入数智汇");
        // The welcome message is seeded unread, so its dot is visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_weidu).getVisibility());
        ((SwipeLayout) row).getFrontView().performClick();
        // The row tap only records an intent, whose extras carry the message id and type that the
        // detail screen uses.
        Intent intent = nextStarted();
        assertEquals("M301", intent.getStringExtra("messageId"));
        assertEquals("平台", intent.getStringExtra("type"));

        MessageDetailActivity detail = launch(MessageDetailActivity.class, intent);
        // The content arrives from the backend after launch, so it is waited for; the title and
        // time are checked once it is there.
        await(() -> "完善简历后，企业可以更快找到你。".equals(
                ((TextView) detail.findViewById(R.id.tv_content)).getText().toString()));
        assertEquals("欢迎加入数智汇", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2026-12-01 09:00:00", ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());

        // read now: the list shows it without the unread dot
        MainActivity again = openTab(R.id.btn_main_index_3);
        assertEquals(View.GONE, messageRow(again, "欢迎加入数智汇").findViewById(R.id.iv_weidu).getVisibility());
    }

    @Test
    public void deletingAMessageAsksFirstThenRemovesIt() {
        MainActivity main = openTab(R.id.btn_main_index_3);
        // The delete button inside the row's swipe layout is clicked directly, without any swipe.
        messageRow(main, "报名已确认").findViewById(R.id.bt_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Deletion happens only after OK in the confirmation dialog, and the toast is the sign
        // that it succeeded.
        dialog.findViewById(R.id.btn_ok).performClick();
        awaitToast("消息已删除！");

        MainActivity again = openTab(R.id.btn_main_index_3);
        // Waiting for another seeded message makes sure the reloaded list has arrived before the
        // check that the deleted one is gone.
        messageRow(again, "春节放假通知");
        ListView list = again.findViewById(R.id.xiaofei_lv).findViewById(android.R.id.list);
        // Scans the same message positions as the helper and fails if the deleted title is still
        // listed.
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            View view = list.getAdapter().getView(i, null, list);
            assertFalse("报名已确认".equals(((TextView) view.findViewById(R.id.tv_mess_type)).getText().toString()));
        }
    }

    @Test
    public void noticeScreenOpensTheTappedMessageByIdAndType() {
        // The login sets up the session that the notice screen loads with; the returned main
        // screen is not used.
        loginAndOpen(MainActivity.class, "13900139002", "abc123");
        NoticeActivity notice = launch(NoticeActivity.class, new Intent());
        ListView list = notice.findViewById(R.id.plv_publish).findViewById(android.R.id.list);
        // More than three rows means several message rows besides the two outer ones.
        await(() -> list.getAdapter().getCount() > 3);
        // The second-to-last position is the last message before the footer row; the asserts show
        // it is the notice M303.
        list.performItemClick(null, list.getAdapter().getCount() - 2, 0);
        Intent intent = nextStarted();
        assertEquals("M303", intent.getStringExtra("messageId"));
        assertEquals("公告", intent.getStringExtra("type"));

        MessageDetailActivity detail = launch(MessageDetailActivity.class, intent);
        // The notice type gives the detail screen its notice title and a visible web view for the
        // body.
        assertEquals("公告消息", ((TextView) ((BaseTitleBar) detail.findViewById(R.id.title_bar))
                .findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.web_details).getVisibility());
    }

    @Test
    public void appliedTabListsTheJobJustAppliedFor() {
        // This test logs in through the login screen itself, and builds the main screen with a
        // controller so it can later receive a new intent.
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.et_account, "13900139002");
        type(login, R.id.et_password, "abc123");
        click(login, R.id.btn_login);
        // The intent the login started is used to build the main screen.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup();

        JobDetailActivity detail = launch(JobDetailActivity.class, new Intent().putExtra("jobId", "P104"));
        await(() -> "叉车司机".equals(((TextView) detail.findViewById(R.id.job_name)).getText().toString()));
        click(detail, R.id.online_regist);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        RegisterResultActivity result = launch(RegisterResultActivity.class, nextStarted());
        // The progress link asks for the main screen again; that intent is then delivered to the
        // existing screen through newIntent.
        click(result, R.id.tv_progress);

        // 进度 brings the main screen back on its 已报名 tab
        main.newIntent(nextStarted());
        // Idling lets the tab switch from the new intent and the list load start.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckedTextView) main.get().findViewById(R.id.btn_main_index_2)).isChecked());
        ListView list = main.get().findViewById(R.id.pull_refresh_listss).findViewById(android.R.id.list);
        // Three rows are the two outer rows plus the one job just applied for, which is read at
        // position 1.
        await(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("叉车司机", ((TextView) row.findViewById(R.id.tv_gangwei)).getText().toString());
        // Tapping the applied job opens its detail screen with the same job id.
        list.performItemClick(row, 1, 1);
        Intent job = nextStarted();
        assertEquals(JobDetailActivity.class.getName(), job.getComponent().getClassName());
        assertEquals("P104", job.getStringExtra("jobId"));
    }

    @Test
    public void workStatusChosenInTheMineTabIsSaved() {
        MainActivity main = openMine();
        click(main, R.id.it_gongzupzhuangtai);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The second option is the one stored as "0" and shown as 离职, according to the checks that
        // follow.
        dialog.findViewById(R.id.dialog_choose_type_two).performClick();
        dialog.findViewById(R.id.dialog_choose_type_sure).performClick();
        awaitToast("工作状态修改成功！");
        assertEquals("0", SharedPreferencesUtils.getParam("state", ""));
        assertEquals("离职", ((TextView) main.findViewById(R.id.tv_righttext)).getText().toString());

        // the server keeps it: the résumé the main screen loads says 离职 too
        SharedPreferencesUtils.setParam("state", "");
        loginAndOpen(MainActivity.class, "13900139002", "abc123");
        await(() -> "0".equals(SharedPreferencesUtils.getParam("state", "")));

        MainActivity back = openMine();
        click(back, R.id.it_gongzupzhuangtai);
        Dialog again = ShadowDialog.getLatestDialog();
        // The first option stores "1", showing that both choices reach the preferences through the
        // server.
        again.findViewById(R.id.dialog_choose_type_one).performClick();
        again.findViewById(R.id.dialog_choose_type_sure).performClick();
        await(() -> "1".equals(SharedPreferencesUtils.getParam("state", "")));
    }

    @Test
    public void mineTabShowsTheUserThenLogsOutBackToTheChooser() {
        MainActivity main = openMine();
        assertEquals("在职", ((TextView) main.findViewById(R.id.tv_righttext)).getText().toString());

        click(main, R.id.it_zhuxiao);
        // Logout asks first; after OK the chooser starts, the login flag and cookie are cleared,
        // and the main screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(ChooseActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(SharedPreferencesUtils.getParam("islogin", false));
        assertEquals("", SharedPreferencesUtils.getParam("cookie", ""));
        assertTrue(main.isFinishing());
    }

    @Test
    public void leavingBeforeTheMineTabsResumeArrivesKeepsItWithoutACrash() {
        // A controller lets the screen be paused, stopped and destroyed while its tab loads are
        // still running.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                login(MainActivity.class, "13900139002", "abc123")).setup();
        click(main.get(), R.id.btn_main_index_4);
        main.get().getSupportFragmentManager().executePendingTransactions();
        // With the nickname blanked, the wait below passes only if the mine tab's load completes
        // and stores it after the screen is destroyed.
        SharedPreferencesUtils.setParam("nickname", "");
        main.pause().stop().destroy();
        await(() -> "王五".equals(SharedPreferencesUtils.getParam("nickname", "")));
        await(() -> ShadowDialog.getShownDialogs().stream() // the home tab's loads end too
                .noneMatch(dialog -> dialog instanceof CustomProgressDialog && dialog.isShowing()));
    }
}
