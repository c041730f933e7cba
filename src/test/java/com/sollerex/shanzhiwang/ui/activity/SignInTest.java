/*
 * Runs the sign-in flows against the test backend, which is started before each test. Small local
 * helpers launch a screen, type, click, tick the privacy box and fire a text's first clickable
 * span. Each successful login path ends by asserting MainActivity as the next start. The stored
 * token, access token, phone number and isLoginAgain flag show what a login or logout leaves
 * behind. loginByCode is the shared way into a signed-in state, and tests that follow a refusal
 * reset the toast record so later checks see only new toasts.
 */
package com.sollerex.shanzhiwang.ui.activity;

import static com.sollerex.shanzhiwang.TestBackend.awaitToast;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static com.sollerex.shanzhiwang.TestBackend.smsCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sollerex.shanzhiwang.R;
import com.sollerex.shanzhiwang.TestBackend;
import com.sollerex.shanzhiwang.utils.sql.MMKVUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 闪职网 sign-in against the backend stand-in: privacy links, code and password login, later starts, set password, log out. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static final MMKVUtils MMKV = MMKVUtils.INSTANCE;

    @Before
    public void backend() {
        TestBackend.start();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * start-up work has begun when this returns.
     */
    private static <T extends Activity> T launch(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void tickPrivacy(Activity activity) {
        ((CheckBox) activity.findViewById(R.id.checkbox_meat)).setChecked(true);
    }

    /**
     * Only the first clickable span is tapped; on the login screen's privacy text and on the
     * splash dialog's content, that span opens the policy page.
     */
    private static void clickLink(TextView view) {
        Spanned text = (Spanned) view.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }

    private static void assertStarted(Class<?> activity) {
        // Consumes one recorded start, so consecutive calls check starts in the order they
        // happened.
        assertEquals(activity.getName(), nextStarted().getComponent().getClassName());
    }

    private static void loginByCode(String phone) {
        CaptchaLoginActivity login = launch(CaptchaLoginActivity.class);
        type(login, R.id.et_phone, phone);
        click(login, R.id.btn_auth_code);
        // The code is read only after the button has asked the backend for one for this phone.
        type(login, R.id.et_auth_code, smsCode(phone));
        tickPrivacy(login);
        click(login, R.id.btn_login);
        assertStarted(MainActivity.class);
    }

    @Test
    public void privacyLinksOpenThePolicyPage() {
        CaptchaLoginActivity login = launch(CaptchaLoginActivity.class);
        clickLink(login.findViewById(R.id.tv_privacy));
        assertStarted(WebActivity.class);
        // a second tap opens the page once
        clickLink(login.findViewById(R.id.tv_privacy));
        Intent web = nextStarted();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The recorded intent is replayed into a real WebActivity to check its title and the
        // address its web view loaded.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("用户服务协议与隐私政策", ((TextView) page.findViewById(R.id.tv_tab_center)).getText().toString());
        assertEquals("https://www.app.example/privacy.html",
                shadowOf((WebView) page.findViewById(R.id.webview2web)).getLastLoadedUrl());

        // A fresh splash with no stored privacy choice shows the dialog, and its content link must
        // open the same page.
        launch(SplashActivity.class);
        clickLink(ShadowDialog.getLatestDialog().findViewById(R.id.content));
        assertStarted(WebActivity.class);
    }

    @Test
    public void codeLoginSavesTheTokenAndOpensMain() {
        String phone = "13900000001";
        CaptchaLoginActivity login = launch(CaptchaLoginActivity.class);
        type(login, R.id.et_phone, phone);
        click(login, R.id.btn_auth_code);
        String code = smsCode(phone);
        TextView codeButton = login.findViewById(R.id.btn_auth_code);
        // After a request the code button is disabled and shows a countdown: digits followed by s.
        assertFalse(codeButton.isEnabled());
        assertTrue(codeButton.getText().toString().matches("\\d+s"));

        type(login, R.id.et_auth_code, code);
        tickPrivacy(login);
        click(login, R.id.btn_login);
        assertStarted(MainActivity.class);
        // A code login leaves isLoginAgain false and stores the phone and both tokens.
        assertFalse(MMKV.getBoolean("isLoginAgain"));
        assertEquals(phone, MMKV.getString("phonenumber"));
        assertFalse(MMKV.getString("token").isEmpty());
        assertFalse(MMKV.getString("accessToken").isEmpty());
    }

    @Test
    public void codeLoginRefusesBadInput() {
        CaptchaLoginActivity login = launch(CaptchaLoginActivity.class);
        type(login, R.id.et_phone, "12345");
        click(login, R.id.btn_auth_code);
        // A five-digit number is refused before any code is requested.
        awaitToast("手机号不正确或为空");

        String phone = "13900000002";
        type(login, R.id.et_phone, phone);
        click(login, R.id.btn_auth_code);
        String code = smsCode(phone);
        // Whichever of the two values differs from the issued code is used, so the typed code can
        // never be the right one.
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(login, R.id.et_auth_code, wrong);
        click(login, R.id.btn_login);
        // With the box unticked the privacy refusal is the one shown, even though the code is also
        // wrong.
        awaitToast("请允许隐私政策");

        tickPrivacy(login);
        click(login, R.id.btn_login);
        awaitToast("验证码错误");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A refused code starts nothing and leaves the token empty.
        assertTrue(MMKV.getString("token").isEmpty());

        // a second wrong code is refused once; the right code then signs in once, without the earlier answers coming back
        ShadowToast.reset();
        click(login, R.id.btn_login);
        awaitToast("验证码错误");
        assertEquals(1, ShadowToast.shownToastCount());
        ShadowToast.reset();
        type(login, R.id.et_auth_code, code);
        click(login, R.id.btn_login);
        assertStarted(MainActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(TestBackend.toastText());
    }

    @Test
    public void passwordLoginOnBothScreens() {
        CaptchaLoginActivity login = launch(CaptchaLoginActivity.class);
        // Switching to password mode shows the password row and hides the code row.
        click(login, R.id.tv_password_login);
        assertEquals(View.VISIBLE, login.findViewById(R.id.linnerpwd).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.linnecode).getVisibility());
        type(login, R.id.et_phone, "13800138000");
        type(login, R.id.et_password, "12345");
        tickPrivacy(login);
        click(login, R.id.btn_login);
        // Five characters fails the under-six check; the next, wrong six-digit password is refused
        // by the server, and the right one signs in with exactly one start.
        awaitToast("密码小于6位数");
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        awaitToast("账号或密码错误");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        assertStarted(MainActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("13800138000", MMKV.getString("phonenumber"));

        // Toasts are reset so the password screen's refusal is awaited fresh, not matched against
        // the earlier toast.
        ShadowToast.reset();
        PasswordLoginActivity passwordLogin = launch(PasswordLoginActivity.class);
        type(passwordLogin, R.id.et_phone, "13800138000");
        type(passwordLogin, R.id.et_password, "654321");
        // No privacy box is ticked on this screen here, and the login below still succeeds.
        click(passwordLogin, R.id.btn_login);
        awaitToast("账号或密码错误");
        type(passwordLogin, R.id.et_password, "123456");
        click(passwordLogin, R.id.btn_login);
        assertStarted(MainActivity.class);
    }

    @Test
    public void laterStartsProbeTheToken() {
        // With privacy accepted and no logout pending, the splash screen decides by the stored
        // token: an unknown token leads to code login, and the real one stored by loginByCode
        // leads to main.
        MMKV.putBoolean("KEY_PRIVACY_STATUS", true);
        MMKV.putBoolean("isLoginAgain", false);
        MMKV.putString("token", "a-token-the-server-never-gave");
        launch(SplashActivity.class);
        assertStarted(CaptchaLoginActivity.class);

        loginByCode("13900000004");
        launch(SplashActivity.class);
        assertStarted(MainActivity.class);
    }

    @Test
    public void setPasswordThenLogOut() {
        String phone = "13900000003";
        loginByCode(phone);

        SetPasswordActivity setPassword = launch(SetPasswordActivity.class);
        // Requesting a code first makes the backend issue one for this phone, which is then typed
        // back.
        click(setPassword, R.id.btn_apply_vc);
        type(setPassword, R.id.et_vc, smsCode(phone));
        type(setPassword, R.id.et_new_password, "abc123");
        type(setPassword, R.id.et_sure_password, "abc123");
        click(setPassword, R.id.btn_commit);
        // Setting a password sends the user back to code login with isLoginAgain set, so the new
        // password is tried next.
        assertStarted(CaptchaLoginActivity.class);
        assertTrue(MMKV.getBoolean("isLoginAgain"));

        PasswordLoginActivity passwordLogin = launch(PasswordLoginActivity.class);
        type(passwordLogin, R.id.et_phone, phone);
        type(passwordLogin, R.id.et_password, "abc123");
        tickPrivacy(passwordLogin);
        click(passwordLogin, R.id.btn_login);
        assertStarted(MainActivity.class);
        assertFalse(MMKV.getBoolean("isLoginAgain"));

        SettingActivity setting = launch(SettingActivity.class);
        // Logging out must clear the token, set isLoginAgain, open code login and finish the
        // settings screen.
        click(setting, R.id.btn_exit_app);
        assertStarted(CaptchaLoginActivity.class);
        assertTrue(MMKV.getBoolean("isLoginAgain"));
        assertTrue(MMKV.getString("token").isEmpty());
        assertTrue(setting.isFinishing());
    }
}
