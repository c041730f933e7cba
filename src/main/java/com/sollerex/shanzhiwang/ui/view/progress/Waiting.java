/*
 * Keeps one loading dialog per Waiting instance. The dialog is created on the first start and
 * reused afterwards. Stop dismisses it but keeps the reference, so the next start shows the same
 * dialog.
 */
package com.sollerex.shanzhiwang.ui.view.progress;

import android.app.Activity;
import android.content.Context;

public class Waiting {

    public CustomProgressDialog mProgressDialog;


    public void startProgressDialog(Context context) {
        // context must be an Activity, otherwise the cast throws; no dialog is shown for a
        // finishing Activity.
        if (((Activity) context).isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = CustomProgressDialog.createDialog(context);
            mProgressDialog.setMessage("请稍等...");
        }

        // The check keeps repeated start calls from showing the dialog again while it is already
        // visible.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void stopProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog.cancel();
        }
    }
}
