package com.quadevan.shuzhihui;

import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.quadevan.shuzhihui.loginreg.LoginActivity;

import org.robolectric.Robolectric;

/** 数智汇 screens in tests: start one, type, click, and log in through the login screen. */
public final class ShuzhiScreens {

    private ShuzhiScreens() {
    }

    public static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        // setup drives the activity through create, start and resume, so its views exist when
        // returned.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Logs in through the login screen; the main screen it opens, not started yet. */
    public static Intent login(Class<? extends Activity> mainScreen, String account, String password) {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        // The intent the login click started.
        Intent main = nextStarted();
        // Fails the test if logging in opens any other screen.
        assertEquals(mainScreen.getName(), main.getComponent().getClassName());
        return main;
    }

    /** Logs in through the login screen; the main screen it opens, started. */
    public static <T extends Activity> T loginAndOpen(Class<T> mainScreen, String account, String password) {
        // Built from the login's intent so its extras reach the main screen.
        return launch(mainScreen, login(mainScreen, account, password));
    }
}
