/*
 * A non-cancelable loading dialog with the dialog_load layout and style. createDialog builds it
 * and also stores it in a static field, and setMessage and setTitile act on and return that stored
 * dialog rather than this. createDialog must be called before setMessage.
 */
package com.sollerex.shanzhiwang.ui.view.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sollerex.shanzhiwang.R;

public class CustomProgressDialog extends Dialog {

    /**
     * Holds the most recent dialog from createDialog and is shared by all instances, so calling
     * setMessage on an older dialog changes the newest one.
     */
    private static CustomProgressDialog customProgressDialog = null;

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context) {
        customProgressDialog = new CustomProgressDialog(context, R.style.dialog_load);
        customProgressDialog.setContentView(R.layout.dialog_load);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // The back key cannot close it, so the caller has to dismiss it.
        customProgressDialog.setCancelable(false);

        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        if (customProgressDialog == null) {
            return;
        }

        ProgressBar loadingImageView = (ProgressBar) customProgressDialog.findViewById(R.id.loadingImageView);

    }

    public CustomProgressDialog setTitile(String strTitle) {
        return customProgressDialog;
    }

    public CustomProgressDialog setMessage(String strMessage) {
        TextView tvMsg = (TextView) customProgressDialog.findViewById(R.id.id_tv_loadingmsg);

        // If the layout has no message view, the text is skipped without error.
        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

        return customProgressDialog;
    }


}
