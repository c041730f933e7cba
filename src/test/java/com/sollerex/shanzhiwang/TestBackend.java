package com.sollerex.shanzhiwang;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.BackendServer;

/** The backend stand-in, started once in process, with the app pointed at it through app.server. */
public final class TestBackend {

    /**
     * Shared by every test in the process. Only start creates it, and only once.
     */
    private static BackendServer server;
    /**
     * Copy-on-write, so the logger can add lines while smsCode iterates over the list and removes
     * from it.
     */
    private static final List<String> LOG = new CopyOnWriteArrayList<>();

    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port, and url() then carries that port.
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // This is set only after the server is up, because the URL holds the chosen port.
            System.setProperty("app.server", server.url());
            // The handler is added only on the first start, so each backend log message lands in
            // LOG once.
            Logger.getLogger("backend").addHandler(new Handler() {
                @Override
                public void publish(LogRecord record) {
                    LOG.add(record.getMessage());
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() {
                }
            });
        }
        return server;
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    public static void await(BooleanSupplier condition) {
        // Every wait has a ten-second limit. Past it, the wait fails with "timed out".
        long end = System.currentTimeMillis() + 10_000;
        // Runs posted main-thread work before the first check, so a condition that already holds
        // passes without sleeping.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The text of the last toast shown (the app's toasts carry their own view). */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // A toast without its own view keeps the text it was made with in the shadow.
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        // A custom view is either the text view itself or holds one at android.R.id.message.
        TextView text = toast.getView() instanceof TextView ? (TextView) toast.getView()
                : toast.getView().findViewById(android.R.id.message);
        return text.getText().toString();
    }

    /** Waits until the last toast shows this text. */
    public static void awaitToast(String text) {
        await(() -> text.equals(toastText()));
    }

    /** Waits for the next activity the app starts; one the manifest does not declare fails, as on a device. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local, hence the one-slot array. Each poll takes the next
        // started activity off the queue.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // Implicit intents, such as a call, have no component and skip the manifest check.
        if (next[0].getComponent() != null) {
            try {
                RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(next[0].getComponent(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                throw new AssertionError("not declared: " + next[0].getComponent().getClassName());
            }
        }
        return next[0];
    }

    /** The SMS code the server wrote to its log for this phone since the last call. */
    public static String smsCode(String phone) {
        // The pattern matches only this phone's six-digit code.
        Pattern pattern = Pattern.compile("SMS to " + phone + ": 验证码 (\\d{6})");
        String[] code = new String[1];
        await(() -> {
            // Iteration runs over a snapshot, so removing here is allowed. Removing the matched
            // line makes the next call wait for a newer code, and if several lines match, the last
            // one wins.
            for (String line : LOG) {
                Matcher m = pattern.matcher(line);
                if (m.find()) {
                    code[0] = m.group(1);
                    LOG.remove(line);
                }
            }
            return code[0] != null;
        });
        return code[0];
    }
}
