/*
 * Starts the backend and runs UpdateManager's version check in a plain activity. It waits until a
 * dialog is shown, then checks the dialog's title and what its OK button opens.
 */
package com.yu.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.sollerex.shanzhiwang.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The version check against the server: a newer version offers its download page. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    @Before
    public void backend() {
        TestBackend.start();
    }

    @Test
    public void newerVersionOpensItsDownloadPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new UpdateManager(activity).checkUpdate(false);
        // The test polls until the check has shown a dialog, instead of reading it straight after
        // checkUpdate returns.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title carries the newer version that the server reports.
        TextView title = dialog.getWindow().findViewById(R.id.tv_dialog_title);
        assertEquals("发现新版本 1.1", title.getText().toString());
        dialog.getWindow().findViewById(R.id.btn_ok).performClick();
        // OK hands the download page to a view intent, which the shadow records instead of
        // opening.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://app-host.example:8088/ypw/web/download.html", started.getDataString());
    }
}
