package com.quadevan.shuzhihui.company.mycenter;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.ShuzhiScreens.type;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.company.MainComActivity;
import com.quadevan.shuzhihui.loginreg.LoginActivity;
import com.sollerex.shanzhiwang.TestBackend;
import com.yu.multiphotopicker.model.ImageItem;
import com.yu.multiphotopicker.util.CustomConstants;
import com.yu.utils.SharedPreferencesUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/** 企业端“我的公司” in tests: the reserved company account, list rows, a picked photo, a screen's result. */
final class ComMineScreens {

    /**
     * Static helpers only; no instances.
     */
    private ComMineScreens() {
    }

    /** Logs in as the reserved company (13700137005) through the login screen. */
    static void login() {
        // The backend is started before the login screen, so the login goes to it. serverData
        // calls start() again only to read its url.
        TestBackend.start();
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.et_account, "13700137005");
        type(login, R.id.et_password, "com123");
        click(login, R.id.btn_login);
        // A company login must lead to MainComActivity.
        assertEquals(MainComActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The rows a list shows, without its header and footer views. */
    static int rows(ListView list) {
        // A list with no adapter has 0 rows. For example, 5 adapter items with 1 header and 1
        // footer give 3 rows.
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row's item (after the list's headers). */
    @SuppressWarnings("unchecked")
    static <T> T row(ListView list, int row) {
        // Row 0 is the first item after the headers, so with 1 header it is adapter position 1.
        // The cast is unchecked, so a wrong T fails at the caller.
        return (T) list.getAdapter().getItem(row + list.getHeaderViewsCount());
    }

    /** Taps a row (after the list's headers). */
    static void tapRow(ListView list, int row) {
        // Uses the same header offset as row. No view is passed, and the id is 0.
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
    }

    /** A photo the picker hands back: a small file in CustomConstants.sImgList, marked as chosen. */
    static void pickPhoto() {
        ImageItem item = new ImageItem();
        item.sourcePath = photo().getAbsolutePath();
        item.thumbnailPath = item.sourcePath;
        // Appends to the shared static list without clearing it, so earlier picks in the process
        // remain.
        CustomConstants.sImgList.add(item);
        // Marks the picker as having returned a choice, which the resumed screen reads.
        CustomConstants.sIsSelected = true;
    }

    /** A small photo file. */
    static File photo() {
        try {
            // A new temp file on the test host each call: an 8×8 RGB PNG written with java.awt.
            File file = File.createTempFile("photo", ".png");
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
            return file;
        } catch (IOException e) {
            // Tests cannot go on without the file, so an I/O failure is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** Hands the finished screen's result to the screen that started it for a result. */
    static void deliverResult(Activity caller, Intent started, Activity finished) {
        // Passes on whatever result intent the finished screen set, null included.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** What the server answers this session for a GET of the path: its data. */
    static JsonObject serverData(String path) {
        try {
            // Reads the same backend the app uses, sending the session's cookie preference as the
            // token header, so it sees what the logged-in company sees.
            HttpURLConnection conn = (HttpURLConnection) new URL(TestBackend.start().url() + path).openConnection();
            conn.setRequestProperty("token", SharedPreferencesUtils.getParam("cookie", ""));
            try (InputStream in = conn.getInputStream()) {
                // The body is decoded as UTF-8 JSON, and only its "data" object is returned.
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getAsJsonObject().getAsJsonObject("data");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
