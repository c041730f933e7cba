/*
 * Checks the splash screen's privacy dialog through Robolectric's records of dialogs and started
 * activities. Agreeing stores KEY_PRIVACY_STATUS and, once the main looper has advanced 600 ms,
 * starts code login. A stored choice skips the dialog and starts code login at once. Disagreeing
 * is caught by a temporary security manager that records the exit status and throws, so the exit
 * call cannot end the test run.
 */
package com.sollerex.shanzhiwang.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sollerex.shanzhiwang.R;
import com.sollerex.shanzhiwang.utils.sql.MMKVUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;

/** A new user starts 闪职网: the privacy dialog, then the code login; a second start skips the dialog. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Reads and removes the next recorded start.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void agreeingStoresTheChoiceAndOpensCodeLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.content);
        assertTrue(content.getText().toString().contains("《用户服务协议》《用户隐私政策》"));

        dialog.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(MMKVUtils.INSTANCE.getBoolean("KEY_PRIVACY_STATUS", false));
        // The code-login start only shows up after the looper is advanced, so it runs 600 ms
        // before the start is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        Intent next = nextStarted();
        assertEquals(CaptchaLoginActivity.class.getName(), next.getComponent().getClassName());
        // Launching with the recorded intent checks that code login actually builds its screen.
        CaptchaLoginActivity login = Robolectric.buildActivity(CaptchaLoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.btn_login));
    }

    @Test
    public void secondStartSkipsTheDialog() {
        MMKVUtils.INSTANCE.putBoolean("KEY_PRIVACY_STATUS", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // With the choice stored no dialog is shown, and code login is started without idling the
        // looper.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(CaptchaLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void disagreeingExitsTheApp() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        SecurityManager before = System.getSecurityManager();
        // Starts at -1, so a 0 read afterwards can only have come from checkExit.
        int[] exitStatus = {-1};
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so only exit is intercepted while this manager
            // is installed.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                // Throwing stops System.exit before the JVM ends; the exception is caught around
                // the click below.
                throw new SecurityException("exit");
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_btn).performClick();
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally so later tests run under the original manager even if the click
            // fails.
            System.setSecurityManager(before);
        }
        // Disagreeing exits with status 0, finishes the splash screen and leaves the privacy
        // choice unset.
        assertEquals(0, exitStatus[0]);
        assertTrue(splash.get().isFinishing());
        assertFalse(MMKVUtils.INSTANCE.getBoolean("KEY_PRIVACY_STATUS", false));
    }
}
