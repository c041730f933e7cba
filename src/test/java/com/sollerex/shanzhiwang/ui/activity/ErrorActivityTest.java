/*
 * Hands an exception straight to the default uncaught-exception handler. It then checks that the
 * error screen is started, that the screen shows version and stack-trace details, and that its
 * exit button finishes the screen and kills the process. A second test asks the package manager to
 * resolve the push service.
 */
package com.sollerex.shanzhiwang.ui.activity;

import static com.sollerex.shanzhiwang.MineScreens.click;
import static com.sollerex.shanzhiwang.MineScreens.launch;
import static com.sollerex.shanzhiwang.MineScreens.text;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Process;

import com.sollerex.shanzhiwang.service.JPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** A crash anywhere opens 错误日志 with its details; 退出 there ends the app. The push service is declared. */
@RunWith(RobolectricTestRunner.class)
public class ErrorActivityTest {

    @Test
    public void aCrashOpensTheErrorScreenWhichExitsTheApp() {
        // what the runtime does with an exception no code catches
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(new Thread("worker"),
                new IllegalStateException("简历数据损坏"));
        Intent error = nextStarted();
        // nextStarted has already confirmed that the manifest declares this component.
        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());

        // Launching with the captured intent gives the screen the extras the handler put there.
        ErrorActivity screen = launch(ErrorActivity.class, error);
        String details = text(screen, com.sollerex.shanzhiwang.R.id.btn_error_info);
        assertTrue(details, details.startsWith("appVersionCode:1\nappVersionName:1.0\n"));
        assertTrue(details, details.contains("java.lang.IllegalStateException: 简历数据损坏"));
        // The exception is built inside this test method, so its stack trace names this class.
        assertTrue(details, details.contains("at com.sollerex.shanzhiwang.ui.activity.ErrorActivityTest"));

        click(screen, com.sollerex.shanzhiwang.R.id.btn_exit_app);
        assertTrue(screen.isFinishing());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void thePushServiceIsDeclared() {
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveService(new Intent(RuntimeEnvironment.getApplication(), JPushService.class), 0));
    }
}
