package com.quadevan.shuzhihui.worker.mycenter.staff;

import static com.quadevan.shuzhihui.ShuzhiScreens.click;
import static com.quadevan.shuzhihui.ShuzhiScreens.launch;
import static com.quadevan.shuzhihui.ShuzhiScreens.loginAndOpen;
import static com.sollerex.shanzhiwang.TestBackend.await;
import static com.sollerex.shanzhiwang.TestBackend.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.quadevan.shuzhihui.worker.MainActivity;
import com.sollerex.shanzhiwang.TestBackend;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** 员工服务 screens in tests: the backend, the worker's main screen, the hub, the next screen, texts and list rows. */
final class StaffScreens {

    private StaffScreens() {
    }

    /** The backend, and what the main screen and its home tab ask for, granted. */
    static void start() {
        TestBackend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The worker's main screen on its home tab. */
    static MainActivity home(String account) {
        MainActivity main = loginAndOpen(MainActivity.class, account, "abc123");
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** 我的 → 员工服务, once it knows the verification state shown in 身份验证's label. */
    static StaffServeActivity openHub(String account, String state) {
        MainActivity main = home(account);
        click(main, R.id.btn_main_index_4);
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.it_serve);
        StaffServeActivity hub = open(StaffServeActivity.class);
        await(() -> state.equals(text(hub.findViewById(R.id.it_shenfenyanzheng), R.id.lefttext)));
        return hub;
    }

    /** The screen the app starts next, started. */
    static <T extends Activity> T open(Class<T> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return launch(screen, intent);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The showing dialog, latest first, that holds this view, once there is one. */
    static Dialog dialogWith(int id) {
        Dialog[] found = new Dialog[1];
        await(() -> {
            List<Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; i >= 0 && found[0] == null; i--) {
                if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                    found[0] = dialogs.get(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Clicks this view of the showing dialog that holds it. */
    static void clickInDialog(int id) {
        dialogWith(id).findViewById(id).performClick();
    }

    /** Confirms the showing AlertDialogUtils dialog of this title (the main screen may show its update dialog too). */
    static void confirm(String title) {
        Dialog[] found = new Dialog[1];
        await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView shown = dialog.findViewById(R.id.tv_dialog_title);
                if (dialog.isShowing() && shown != null && title.equals(shown.getText().toString())) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        found[0].findViewById(R.id.btn_ok).performClick();
    }

    /** Runs what the clicks left queued: ButterKnife's clicks wait for the main looper to be clickable again. */
    static void finish() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of a list (without its header and footer). */
    static Adapter rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }
}
