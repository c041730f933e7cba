package com.sollerex.shanzhiwang;

import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static com.sollerex.shanzhiwang.TestBackend.smsCode;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollerex.shanzhiwang.ui.activity.CaptchaLoginActivity;
import com.sollerex.shanzhiwang.ui.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** What the 我的 tab's tests do as a user: sign in, type, tap, pick from lists and pictures; the server's log. */
public final class MineScreens {

    private MineScreens() {
    }

    public static <T extends Activity> T launch(Class<T> activity) {
        // setup() takes the activity through create, start and resume, so its views exist.
        return Robolectric.buildActivity(activity).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void assertStarted(Class<?> activity) {
        assertEquals(activity.getName(), nextStarted().getComponent().getClassName());
    }

    /** Signs in with an SMS code on the app's login screen. */
    public static void login(String phone) {
        CaptchaLoginActivity login = launch(CaptchaLoginActivity.class);
        type(login, R.id.et_phone, phone);
        // The code is requested before smsCode(phone) is asked for it.
        click(login, R.id.btn_auth_code);
        type(login, R.id.et_auth_code, smsCode(phone));
        ((CheckBox) login.findViewById(R.id.checkbox_meat)).setChecked(true);
        click(login, R.id.btn_login);
        assertStarted(MainActivity.class);
    }

    /** Taps the row of a list that shows this text (the list is laid out first, as on a screen). */
    public static void clickItem(RecyclerView list, String text) {
        // A list in no window has no rows until it is measured and laid out. Only rows inside
        // these 5000 px are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (hasText(row, text)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Depth first; the text must match exactly.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps a chooser (ChooseView) and picks this entry in the sheet it opens. */
    public static void choose(Activity activity, int id, String entry) {
        click(activity, id);
        // The newest dialog is taken to be the sheet the click opened.
        Dialog sheet = ShadowDialog.getLatestDialog();
        clickItem(sheet.findViewById(R.id.recyclerview), entry);
        // Waits until the sheet has closed after the pick.
        await(() -> !sheet.isShowing());
    }

    /** Answers the picture picker the activity opened with a new picture file; returns its bytes. */
    public static byte[] pickPicture(Activity activity) throws IOException {
        // Taking the request uses it up, so each picker is answered once.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // nanoTime makes each picture's bytes different, so a fetched upload can be matched to its
        // pick.
        byte[] bytes = ("picture " + System.nanoTime()).getBytes();
        File file = File.createTempFile("picked", ".jpg", activity.getCacheDir());
        Files.write(file.toPath(), bytes);
        // Returns RESULT_OK with the file's URI to the request the activity made.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return bytes;
    }

    /** Fetches a file the server serves (an uploaded picture). */
    public static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The server's log lines from now on. */
    public static List<String> serverLog() {
        // A concurrent list, because log records can be added from the server's threads while a
        // test reads it.
        List<String> lines = new CopyOnWriteArrayList<>();
        // Only records logged after this call are collected.
        Logger.getLogger("backend").addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                lines.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return lines;
    }
}
