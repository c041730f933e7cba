/*
 * Drives the worker settings screen with Robolectric: each test logs in, opens the fourth main
 * tab, taps the settings item and then exercises one feature (password change, feedback with a
 * picture, contact list, about page, update dialog, cache clearing or logout). Steps pass control
 * by clicking a view, taking the intent that click started with nextStarted and launching it, and
 * results are checked through awaited toasts, view texts and shared preferences. The @Before
 * method must run first, since every test logs in against the backend it starts. Gallery gives the
 * picture picker exactly one image so the feedback test has something to choose.
 */
package com.quadevan.shuzhihui.worker.mycenter;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.ShuzhiScreens.loginAndOpen;
import static com.quadevan.shuzhihui.ShuzhiScreens.type;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.company.mycenter.LianxiListActivity;
import com.quadevan.shuzhihui.loginreg.ChooseActivity;
import com.quadevan.shuzhihui.loginreg.LoginActivity;
import com.quadevan.shuzhihui.worker.MainActivity;
import com.quadevan.shuzhihui.worker.home.ZhuyiShixiangActivity;
import com.sollerex.shanzhiwang.TestBackend;
import com.yu.multiphotopicker.util.CustomConstants;
import com.yu.multiphotopicker.view.ImageBucketChooseActivity;
import com.yu.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * 数智汇 worker's settings against the backend stand-in: password, feedback with pictures, contact, about, update,
 * cache and logout. Account 13900139002 (王五).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** 手机相册：一张图片，文件在 path */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider; query puts this
         * path into every row it returns.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The row is matched to the caller's projection by position: the first column gets "1"
            // and the second gets path, so a projection of other than two columns makes addRow
            // fail.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"1", path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the same JPEG type.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Nothing is stored: insert, delete and update return null or zero.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void backend() {
        // Started before the permissions and before any test logs in, since openSettings needs it
        // to answer the login.
        TestBackend.start();
        // as on a phone where they were given: the main screen and its home tab ask for these
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Logs in with the fixed account and password and returns the settings screen launched from
     * the intent the settings item started.
     */
    private static SettingActivity openSettings() {
        MainActivity main = loginAndOpen(MainActivity.class, "13900139002", "abc123");
        click(main, R.id.btn_main_index_4);
        // Runs the work posted by the tab switch so the settings item inside that tab exists
        // before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.it_setting);
        SettingActivity settings = launch(SettingActivity.class, nextStarted());
        // The settings layout must not contain this view.
        assertNull(settings.findViewById(R.id.rl_shezhimima)); // 闪职网's
        return settings;
    }

    /**
     * Fills the old, new and repeated password fields, then taps the title's right button; it does
     * not wait, so each caller awaits the toast it expects.
     */
    private static void changePassword(EditPasswActivity edit, String old, String now, String again) {
        type(edit, R.id.ed_yuan_mima, old);
        type(edit, R.id.ed_xin_mima, now);
        type(edit, R.id.ed_again_mima, again);
        click(edit, R.id.btn_title_right2);
    }

    @Test
    public void passwordChangeNeedsTheOldOneAndTwoEqualNewOnes() {
        // The steps follow the screen's order of checks: empty fields first, then unequal new
        // values, then length, and only then the server's check of the old password.
        click(openSettings(), R.id.it_xiugaimima);
        EditPasswActivity edit = launch(EditPasswActivity.class, nextStarted());
        // The old password is filled, so only the empty new fields can cause this toast.
        changePassword(edit, "abc123", "", "");
        awaitToast("请输入完整的信息！");
        changePassword(edit, "abc123", "new456", "new457");
        awaitToast("输入密码错误！");
        // Two characters is below the 6 to 12 range the toast names.
        changePassword(edit, "abc123", "n4", "n4");
        awaitToast("密码为6-12位！");
        // Both new values are valid here, so the rejection can only come from the server.
        changePassword(edit, "wrong1", "new456", "new456");
        awaitToast("原密码错误");
        changePassword(edit, "abc123", "new456", "new456");
        awaitToast("修改密码成功！");
        // A successful change closes the edit screen.
        assertTrue(edit.isFinishing());

        // the old password no longer logs in, the new one does; then back to the old one
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.et_account, "13900139002");
        type(login, R.id.et_password, "abc123");
        click(login, R.id.btn_login);
        awaitToast("账号或密码错误");
        // Logging in again with the new password is the proof that the server stored it.
        loginAndOpen(MainActivity.class, "13900139002", "new456");
        // Launched directly with an empty intent, so the screen must work for whoever is logged in
        // without extras.
        EditPasswActivity back = launch(EditPasswActivity.class, new Intent());
        changePassword(back, "new456", "abc123", "abc123");
        awaitToast("修改密码成功！");
    }

    @Test
    public void feedbackWithAPictureIsSent() throws IOException {
        // Four bytes are enough, since only the file's path reaches the picker through Gallery.
        File picture = File.createTempFile("feedback", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        Gallery.path = picture.getAbsolutePath();
        // Registered under MediaStore.AUTHORITY so the picker's MediaStore queries land on
        // Gallery.
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        // The picker keeps its chosen images in a static list; clearing it stops earlier picks
        // from being counted here.
        CustomConstants.sImgList.clear();

        click(openSettings(), R.id.it_yijianfankui);
        // The controller is kept so the screen can be paused and resumed after the picker
        // finishes.
        ActivityController<YiJianFanKuiActivity> controller =
                Robolectric.buildActivity(YiJianFanKuiActivity.class, nextStarted()).setup();
        YiJianFanKuiActivity feedback = controller.get();
        click(feedback, R.id.tv_commit);
        // Committing with empty fields is rejected before anything is sent.
        awaitToast("请填写完反馈信息");

        ((GridView) feedback.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        ImageBucketChooseActivity choose = launch(ImageBucketChooseActivity.class, nextStarted());
        ((GridView) choose.findViewById(R.id.gv_images)).performItemClick(null, 0, 0);
        click(choose, R.id.tv_finish);
        // Cycles the feedback screen through onPause and onResume so it runs again with the chosen
        // picture.
        controller.pause().resume();
        type(feedback, R.id.tv_input_title, "工资发放");
        type(feedback, R.id.tv_input_content, "希望能按时发放工资");
        click(feedback, R.id.tv_commit);
        awaitToast("提交成功！");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void contactUsListsTheServiceLines() {
        click(openSettings(), R.id.it_lianxiwomen);
        Intent intent = nextStarted();
        // The contact screen comes from the company package, so the target class is checked before
        // launching it.
        assertEquals(LianxiListActivity.class.getName(), intent.getComponent().getClassName());
        LianxiListActivity contact = launch(LianxiListActivity.class, intent);
        // The rows sit in the ListView with android.R.id.list inside the plv_publish view.
        ListView list = contact.findViewById(R.id.plv_publish).findViewById(android.R.id.list);
        // Polls until the backend's four service lines have filled the adapter.
        await(() -> list.getAdapter().getCount() == 4);
    }

    @Test
    public void aboutUsShowsTheServersText() {
        click(openSettings(), R.id.it_guanyuwomen);
        Intent intent = nextStarted();
        // The about page reuses ZhuyiShixiangActivity and tells it apart by the "from" extra.
        assertEquals("关于我们", intent.getStringExtra("from"));
        ZhuyiShixiangActivity about = launch(ZhuyiShixiangActivity.class, intent);
        WebView web = about.findViewById(R.id.web_details);
        // Polls until the web view has been loaded with data containing the server's text; the
        // null check covers the time before the response arrives.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains("数智汇：为求职者与企业搭桥的招聘平台。"));
    }

    @Test
    public void updateCheckOffersTheNewVersion() {
        click(openSettings(), R.id.it_update);
        // Polls until a dialog is showing whose title names the newer version the backend offers.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title) != null
                && "发现新版本 1.1".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title))
                .getText().toString()));
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws IOException {
        // Writes 4096 bytes into the cache directory so the size shown when settings opens is not
        // zero.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp"))) {
            out.write(new byte[4096]);
        }
        SettingActivity settings = openSettings();
        assertFalse("0K".equals(((TextView) settings.findViewById(R.id.tv_righttext2)).getText().toString()));
        click(settings, R.id.it_huancun);
        // Clearing updates the size label at once, so no await is needed.
        assertEquals("0K", ((TextView) settings.findViewById(R.id.tv_righttext2)).getText().toString());
    }

    @Test
    public void logoutFromSettingsKeepsTheRememberedAccount() {
        // The remember flag is set both before and after login, together with the password input,
        // so the values checked after logout are the ones this test chose.
        SharedPreferencesUtils.setParam("isremenbe", true);
        SettingActivity settings = openSettings();
        SharedPreferencesUtils.setParam("isremenbe", true);
        SharedPreferencesUtils.setParam("passwordinput", "abc123");
        click(settings, R.id.tv_logout);
        // Logout asks for confirmation; the OK button of the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // After logout the choose screen is started, the login flag is false and the remembered
        // account and password remain.
        assertEquals(ChooseActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(SharedPreferencesUtils.getParam("islogin", false));
        assertEquals("13900139002", SharedPreferencesUtils.getParam("account", ""));
        assertEquals("abc123", SharedPreferencesUtils.getParam("passwordinput", ""));
    }
}
