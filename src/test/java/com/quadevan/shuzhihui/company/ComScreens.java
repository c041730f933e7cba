package com.quadevan.shuzhihui.company;

import static com.quadevan.shuzhihui.ShuzhiScreens.loginAndOpen;
import static com.sollerex.shanzhiwang.TestBackend.await;

import android.app.Dialog;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollerex.shanzhiwang.TestBackend;
import com.yu.utils.SharedPreferencesUtils;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** 企业端 in tests: the reserved company (13700137004) logged in, list rows, the dialog on top, the server's data. */
public final class ComScreens {

    private ComScreens() {
    }

    /** Logs in as the reserved company through the login screen; its main screen, started. */
    public static MainComActivity login() {
        // The backend runs before the login needs it.
        TestBackend.start();
        return loginAndOpen(MainComActivity.class, "13700137004", "com123");
    }

    /** The rows a list shows, without its header and footer views. */
    public static int rows(ListView list) {
        // The adapter's count includes header and footer views, which are subtracted. A list with
        // no adapter has 0 rows.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row's item (after the list's headers). */
    @SuppressWarnings("unchecked")
    public static <T> T row(ListView list, int row) {
        // Row 0 is the first data row, after the headers.
        return (T) list.getAdapter().getItem(row + list.getHeaderViewsCount());
    }

    /** Waits for a dialog holding this view to show (the latest such), and returns it. */
    public static Dialog awaitDialog(int viewId) {
        // A one-element array so the lambda can hand back the dialog it found.
        Dialog[] found = new Dialog[1];
        await(() -> (found[0] = dialogWith(viewId)) != null);
        return found[0];
    }

    /** The latest showing dialog holding this view, or null. */
    public static Dialog dialogWith(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Newest first, so the latest match wins; dismissed dialogs are skipped by isShowing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** What the server answers the logged-in company for a GET of the path: its data. */
    public static JsonObject serverData(String path) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(TestBackend.start().url() + path).openConnection();
            // Sends the stored session as the token, so the request is made as the logged-in
            // company.
            conn.setRequestProperty("token", SharedPreferencesUtils.getParam("cookie", ""));
            try (InputStream in = conn.getInputStream()) {
                // Reads the whole body as UTF-8 and returns its "data" object.
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("data");
            }
        } catch (IOException e) {
            // Wrapped unchecked so callers need not declare IOException.
            throw new IllegalStateException(e);
        }
    }
}
