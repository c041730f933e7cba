/*
 * Covers the entry screens: ChooseActivity sets the role and leads to LoginActivity or to
 * registration. A login's success is judged by the next activity started and by the values written
 * through SharedPreferencesUtils. Registration reads the sent code with smsCode, and the photo
 * step feeds results to WanshanPicActivity with receiveResult, in the order the screen asks for
 * them. The last two tests drive the main screens: the worker's screen caches the résumé and gates
 * its tabs on login, and the company's screen exits on a second back press.
 */
package com.quadevan.shuzhihui.loginreg;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.ShuzhiScreens.loginAndOpen;
import static com.quadevan.shuzhihui.ShuzhiScreens.type;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static com.sollerex.shanzhiwang.TestBackend.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.ShuzhiScreens;
import com.quadevan.shuzhihui.company.MainComActivity;
import com.quadevan.shuzhihui.loginreg.company.WanshanCompanyActivity;
import com.quadevan.shuzhihui.loginreg.worker.WanshanInfoActivity;
import com.quadevan.shuzhihui.loginreg.worker.WanshanJianKangActivity;
import com.quadevan.shuzhihui.loginreg.worker.WanshanPicActivity;
import com.quadevan.shuzhihui.worker.MainActivity;
import com.sollerex.shanzhiwang.TestBackend;
import com.yu.multiphotopicker.model.ImageItem;
import com.yu.multiphotopicker.util.CustomConstants;
import com.yu.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * 数智汇's start against the backend stand-in: choose → log in as worker and company, wrong password, empty fields,
 * register; the two main screens: the worker's tabs ask to log in first and its résumé is cached, the company's
 * back key exits on the second press.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void backend() {
        TestBackend.start();
    }

    /** From the launcher's screen: choose the role, then 登录; the login screen it opens. */
    private static LoginActivity chooseAndLogin(int role) {
        // The launcher screen is built directly with Robolectric; role is the view id of the
        // worker or company choice.
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        click(choose, role);
        click(choose, R.id.tv_login);
        // The login screen is built from the intent that ChooseActivity started.
        return launch(LoginActivity.class, nextStarted());
    }

    @Test
    public void workerLogsInAndComesToTheWorkerMainScreen() {
        LoginActivity login = chooseAndLogin(R.id.tv_worker);
        type(login, R.id.et_account, "13900139000");
        type(login, R.id.et_password, "abc123");
        ((CheckBox) login.findViewById(R.id.cb_remember)).setChecked(true);
        click(login, R.id.btn_login);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The defaults passed are the opposite of the expected values, so a missing extra fails: a
        // plain login must send isKnowLogonForWhat true and logonForHongBao false.
        assertTrue(main.getBooleanExtra("isKnowLogonForWhat", false));
        assertFalse(main.getBooleanExtra("logonForHongBao", true));
        assertTrue(SharedPreferencesUtils.getParam("islogin", false));
        // The login stores the user's id, role, invite code and red-packet flag in preferences.
        assertEquals("10001", SharedPreferencesUtils.getParam("id", ""));
        assertEquals("worker", SharedPreferencesUtils.getParam("userType", ""));
        assertEquals("SZ10001", SharedPreferencesUtils.getParam("inviteCode", ""));
        assertEquals("1", SharedPreferencesUtils.getParam("isGetHongbao", ""));

        // the session's token is what the server knows the caller by
        String token = SharedPreferencesUtils.getParam("cookie", "");
        // Only a non-empty cookie is required; its value is not checked.
        assertFalse(token.isEmpty());

        // remember-me fills the next login
        LoginActivity again = launch(LoginActivity.class, new Intent());
        assertEquals("13900139000", ((EditText) again.findViewById(R.id.et_account)).getText().toString());
        assertEquals("abc123", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void companyLogsInAndComesToTheCompanyMainScreen() {
        LoginActivity login = chooseAndLogin(R.id.tv_company);
        type(login, R.id.et_account, "13700137000");
        type(login, R.id.et_password, "com123");
        click(login, R.id.btn_login);
        assertEquals(MainComActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("company", SharedPreferencesUtils.getParam("userType", ""));
        assertEquals("20001", SharedPreferencesUtils.getParam("id", ""));
        assertEquals("汇智人力资源有限公司", SharedPreferencesUtils.getParam("companyName", ""));
        assertEquals("3", SharedPreferencesUtils.getParam("auditState", ""));
        assertEquals("C20001", SharedPreferencesUtils.getParam("companyId", ""));
        // remember-me off: the password is not kept
        assertEquals("", SharedPreferencesUtils.getParam("passwordinput", "x"));
    }

    @Test
    public void loginFromTheRedPacketCarriesItToTheMainScreen() {
        // The red-packet flag from the login intent must be passed on to the main screen's intent.
        Intent intent = new Intent().putExtra("logonForHongBao", true);
        LoginActivity login = launch(LoginActivity.class, intent);
        type(login, R.id.et_account, "13900139000");
        type(login, R.id.et_password, "abc123");
        click(login, R.id.btn_login);
        assertTrue(nextStarted().getBooleanExtra("logonForHongBao", false));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        LoginActivity login = chooseAndLogin(R.id.tv_worker);
        // The refusals come in turn: empty account, empty password, wrong password, then an
        // unregistered number. Fields keep their text between steps, so each step changes only one
        // field.
        click(login, R.id.btn_login);
        awaitToast("请输入账号");
        type(login, R.id.et_account, "13900139000");
        click(login, R.id.btn_login);
        awaitToast("请输入密码");
        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        awaitToast("账号或密码错误");
        type(login, R.id.et_account, "13600000000");
        click(login, R.id.btn_login);
        awaitToast("该账号未注册");
        // After all four refusals, no activity may have been started and islogin must still be
        // false.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(SharedPreferencesUtils.getParam("islogin", false));
    }

    @Test
    public void newWorkerRegistersAndGoesToTheProfileWizard() {
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        click(choose, R.id.tv_reg);
        RegActivity reg = launch(RegActivity.class, nextStarted());
        type(reg, R.id.et_phone, "13600000001");
        click(reg, R.id.tv_get_code);
        // smsCode reads the code the backend sent to this number, so the real code is typed.
        type(reg, R.id.et_code, smsCode("13600000001"));
        type(reg, R.id.et_password, "new123");
        click(reg, R.id.tv_reg);
        assertEquals(WanshanInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("worker", SharedPreferencesUtils.getParam("userType", ""));
        assertFalse(SharedPreferencesUtils.getParam("cookie", "").isEmpty());

        // the new account logs in; registering it again is refused
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // Only the password is typed, so the login succeeds only if the account field was filled
        // from the registration.
        type(login, R.id.et_password, "new123");
        click(login, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        RegActivity twice = launch(RegActivity.class, new Intent());
        type(twice, R.id.et_phone, "13600000001");
        type(twice, R.id.et_code, "000000");
        type(twice, R.id.et_password, "new123");
        click(twice, R.id.tv_reg);
        awaitToast("该手机号已注册");
    }

    /** A side of the ID card as a user takes it: 图库, a picture, then the crop, which writes the side's file. */
    private static void takePhoto(WanshanPicActivity pic, int side) {
        // The two receiveResult calls answer the gallery request with a content Uri and then the
        // crop request with no data, in the order the screen starts them.
        click(pic, side);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
        shadowOf(pic).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        shadowOf(pic).receiveResult(nextStarted(), Activity.RESULT_OK, null);
    }

    @Test
    public void profileWizardPhotoStepGoesOnWithOrWithoutCertificatesWhichReachTheResume() throws IOException {
        // Logs in without opening the main screen, so the session exists for the wizard.
        ShuzhiScreens.login(MainActivity.class, "13900139005", "abc123");
        // Writes small files in external storage under the names the side photos and the
        // certificate use, so the steps find them after the crop result.
        for (String name : new String[]{"temp_photozheng.jpg", "temp_photofan.jpg", "certificate.jpg"}) {
            Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), new byte[]{1, 2, 3});
        }
        // ID card front and back, no certificate: next waits for both photos
        WanshanPicActivity pic = launch(WanshanPicActivity.class, new Intent());
        click(pic, R.id.tv_next);
        // Next is refused until both sides have been taken.
        awaitToast("请先拍摄身份证正反面照片");
        takePhoto(pic, R.id.iv_zhengmian);
        takePhoto(pic, R.id.iv_fanmian);
        click(pic, R.id.tv_next);
        assertEquals(WanshanJianKangActivity.class.getName(), nextStarted().getComponent().getClassName());

        // with a certificate picked: it becomes the résumé's certificate, as 我的证书 reads it
        ImageItem certificate = new ImageItem();
        // A certificate is selected by adding an ImageItem to the picker's static list and setting
        // sIsSelected before the launch, so the new screen reads them.
        certificate.sourcePath = new File(Environment.getExternalStorageDirectory(), "certificate.jpg").getAbsolutePath();
        CustomConstants.sImgList.add(certificate);
        CustomConstants.sIsSelected = true;
        pic = launch(WanshanPicActivity.class, new Intent());
        takePhoto(pic, R.id.iv_zhengmian);
        takePhoto(pic, R.id.iv_fanmian);
        click(pic, R.id.tv_next);
        assertEquals(WanshanJianKangActivity.class.getName(), nextStarted().getComponent().getClassName());
        // imgList is cleared; the fresh login must then load the résumé and store the
        // certificate's path, ending in .jpg, in imgList.
        SharedPreferencesUtils.setParam("imgList", "");
        loginAndOpen(MainActivity.class, "13900139005", "abc123");
        await(() -> SharedPreferencesUtils.getParam("imgList", "").endsWith(".jpg"));
    }

    @Test
    public void companyFillsItsInfoThenRegisters() {
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        click(choose, R.id.tv_company);
        click(choose, R.id.tv_reg);
        WanshanCompanyActivity info = launch(WanshanCompanyActivity.class, nextStarted());
        type(info, R.id.tv_com_name, "新星科技有限公司");
        type(info, R.id.tv_fzr_name, "赵六");
        type(info, R.id.tv_fzr_tel, "13600000002");
        // The company's details are filled in first, and next passes on to RegActivity.
        click(info, R.id.tv_next);
        RegActivity reg = launch(RegActivity.class, nextStarted());
        type(reg, R.id.et_phone, "13600000002");
        click(reg, R.id.tv_get_code);
        String sent = smsCode("13600000002");
        // Types a code that differs from the sent one: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(reg, R.id.et_code, sent.equals("000000") ? "111111" : "000000");
        type(reg, R.id.et_password, "com456");
        click(reg, R.id.tv_reg);
        awaitToast("验证码错误");
        // A new code is requested before retrying, and the code just sent is typed.
        click(reg, R.id.tv_get_code);
        type(reg, R.id.et_code, smsCode("13600000002"));
        click(reg, R.id.tv_reg);
        assertEquals(MainComActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("新星科技有限公司", SharedPreferencesUtils.getParam("companyName", ""));
        // A newly registered company starts with auditState 0, unlike the 3 of the company that
        // logged in earlier.
        assertEquals("0", SharedPreferencesUtils.getParam("auditState", ""));
    }

    @Test
    public void workerMainScreenCachesTheResumeAndAsksStrangersToLogIn() {
        MainActivity main = loginAndOpen(MainActivity.class, "13900139000", "abc123");
        // Résumé fields are cached in preferences after the screen opens, so the nickname is
        // awaited before the others are checked.
        TestBackend.await(() -> "李四".equals(SharedPreferencesUtils.getParam("nickname", "")));
        assertEquals("110101199801010013", SharedPreferencesUtils.getParam("idCardNo", ""));
        assertEquals("13900139000", SharedPreferencesUtils.getParam("commonPhone", ""));
        click(main, R.id.btn_main_index_2);
        // While logged in, tab 2 opens and becomes checked.
        assertTrue(((CheckedTextView) main.findViewById(R.id.btn_main_index_2)).isChecked());

        // logged out, the 消息 tab asks to log in first and leads to the login screen
        SharedPreferencesUtils.ClearData();
        click(main, R.id.btn_main_index_3);
        assertFalse(((CheckedTextView) main.findViewById(R.id.btn_main_index_3)).isChecked());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void companyMainScreenExitsOnTheSecondBack() {
        MainComActivity main = loginAndOpen(MainComActivity.class, "13700137000", "com123");
        // The first back press only shows the toast and keeps the screen open; the second press
        // finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        awaitToast("再按一次回到桌面");
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
