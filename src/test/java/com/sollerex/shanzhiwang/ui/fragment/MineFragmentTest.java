/*
 * Checks the 我的 tab of the main screen against the test backend. It covers the header name loaded
 * from the server, the screen each row opens and the staff service dialog. It also covers the
 * fallback name shown for an account without a name or with a token the server did not issue.
 * openMineTab is the shared entry: it launches the main screen, switches the bottom bar and waits
 * for a name before returning.
 */
package com.sollerex.shanzhiwang.ui.fragment;

import static com.sollerex.shanzhiwang.MineScreens.assertStarted;
import static com.sollerex.shanzhiwang.MineScreens.launch;
import static com.sollerex.shanzhiwang.MineScreens.login;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sollerex.shanzhiwang.R;
import com.sollerex.shanzhiwang.TestBackend;
import com.sollerex.shanzhiwang.ui.activity.AboutSZActivity;
import com.sollerex.shanzhiwang.ui.activity.ContactUsActivity;
import com.sollerex.shanzhiwang.ui.activity.FeedbackActivity;
import com.sollerex.shanzhiwang.ui.activity.FocusCompanyActivity;
import com.sollerex.shanzhiwang.ui.activity.MainActivity;
import com.sollerex.shanzhiwang.ui.activity.MineResumeActivity;
import com.sollerex.shanzhiwang.ui.activity.PersonalInformationActivity;
import com.sollerex.shanzhiwang.ui.activity.SettingActivity;
import com.sollerex.shanzhiwang.utils.sql.MMKVUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 我的 tab, reached through the main screen: the header from the server and where each row leads. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void backend() {
        // Started before each test, ahead of any login or launch that needs the backend.
        TestBackend.start();
    }

    /** Opens the main screen on the 我的 tab and waits until its header shows a name. */
    private static MainActivity openMineTab() {
        MainActivity main = launch(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bottomnavigation)).setSelectedItemId(R.id.mineFragment);
        await(() -> {
            TextView name = main.findViewById(R.id.tv_name);
            // The null check covers the time before the tab's header exists. An empty name means
            // the server's reply has not been shown yet.
            return name != null && name.getText().length() > 0;
        });
        return main;
    }

    private static String name(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Every row is clicked on the same main screen, so the calls can run one after another without
     * reopening it.
     */
    private static void openRow(MainActivity main, int row, Class<?> screen) {
        main.findViewById(row).performClick();
        assertStarted(screen);
    }

    @Test
    public void headerShowsTheNameAndRowsOpenTheirScreens() {
        login("13800138000");
        MainActivity main = openMineTab();
        assertEquals("张三", name(main));
        assertEquals("我的简历", ((TextView) main.findViewById(R.id.ll_mine_resume)
                .findViewById(R.id.tv_mine_list_title)).getText().toString());

        openRow(main, R.id.ll_mine_resume, MineResumeActivity.class);
        openRow(main, R.id.ll_focus_company, FocusCompanyActivity.class);
        openRow(main, R.id.ll_contact_us, ContactUsActivity.class);
        openRow(main, R.id.ll_feedback, FeedbackActivity.class);
        openRow(main, R.id.ll_about_us, AboutSZActivity.class);
        openRow(main, R.id.tv_setting_icon, SettingActivity.class);
        openRow(main, R.id.tv_gerenxinxirenzheng, PersonalInformationActivity.class);

        main.findViewById(R.id.ll_staff_service).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        // The dialog's button must show a toast and close the dialog.
        tips.findViewById(R.id.tv_jumpsxx).performClick();
        awaitToast("闪薪薪");
        assertFalse(tips.isShowing());
    }

    @Test
    public void headerOfAnAccountWithoutANameOrSignIn() {
        login("13900000601");
        assertEquals("未完善", name(openMineTab()));

        // A token the server never issued still yields the fallback name. If the header stayed
        // empty, openMineTab would keep waiting.
        MMKVUtils.INSTANCE.putString("token", "a-token-the-server-never-gave");
        assertEquals("未完善", name(openMineTab()));
    }
}
