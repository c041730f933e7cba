/*
 * Static helpers that build and show dialogs, a toast and popup windows, plus a DialogFragment
 * base whose instances close themselves when paused. Each AlertDialog factory creates a dialog
 * with CustomDialogStyle, shows it, then puts in the given layout and sets the window's gravity
 * and size. It returns the shown dialog so callers can find views in it. The popup factories
 * inflate a layout and show it as a drop-down below an anchor view.
 */
package com.sollerex.shanzhiwang.ui.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ActivityUtils;
import com.sollerex.shanzhiwang.R;

public class BaseDialog extends DialogFragment {
    /**
     * One Toast object is shared across calls; each call reuses it and only gives it a fresh view.
     */
    private static Toast mToast = null;
    /**
     * The view is inflated against the current top activity and fills the screen through
     * Gravity.FILL; the Toast itself is created from the top activity only on the first call.
     */
    public static void creatToast(int layout) {
        Activity topActivity = ActivityUtils.getTopActivity();
        View inflate = LayoutInflater.from(topActivity).inflate(layout, null);
        if (mToast == null) {
            mToast = new Toast(topActivity);
        }


        //gravity　：　布局内容的位置，xoffset　：　x轴偏移的位置，yoffset　：　y轴偏移的位置。
        mToast.setGravity(Gravity.FILL, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(inflate);

        mToast.show();
    }


    /**
     * Gravity values other than CENTER, TOP and BOTTOM fall back to CENTER, so Gravity.START gives
     * a centered dialog; the dialog wraps its content and closes on an outside tap.
     */
    public static AlertDialog createDialog(Context context, int layout, int gravity) {

        int layoutGravity = Gravity.CENTER;
        switch (gravity) {
            case Gravity.CENTER:
                layoutGravity = Gravity.CENTER;
                break;
            case Gravity.TOP:
                layoutGravity = Gravity.TOP;
                break;
            case Gravity.BOTTOM:
                layoutGravity = Gravity.BOTTOM;
                break;
            default:
                break;
        }
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomDialogStyle).create();
        // show() runs before setContentView because the first show installs AlertDialog's own
        // content into the window, which would replace a layout set earlier.
        dialog.show();

        Window window = dialog.getWindow();
        // AlertDialog sets this flag when it finds no text-input view, which keeps the soft
        // keyboard away; clearing it lets text fields in the custom layout bring up the keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(true);

        dialog.getWindow().setContentView(layout);
        window.setGravity(layoutGravity);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Bottom-sheet variant: full width, wrapped height, anchored to the bottom edge with the
     * AnimBottom window animation.
     */
    public static AlertDialog createDialogSheet(Context mContext, int layout) {
        AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomDialogStyle).create();
        dialog.show();

        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(true);

        dialog.getWindow().setContentView(layout);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Centered variant with wrapped width and height, matching createDialog(context, layout,
     * Gravity.CENTER).
     */
    public static AlertDialog createDialog(Context mContext, int layout) {
        AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.CustomDialogStyle).create();
        dialog.show();

        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setCanceledOnTouchOutside(true);

        dialog.getWindow().setContentView(layout);
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     *
     * @param gravity　位置
     * @param isOutCancel 点击空白处是否关闭
     */
    public static AlertDialog createDialog(Context mContext, int layout, int gravity, boolean isOutCancel) {

        // Same gravity mapping as the three-argument createDialog, but the dialog spans the full
        // width, the mapped gravity is also written into the layout params, and isOutCancel
        // decides whether an outside tap closes it.
        int layoutGravity = Gravity.CENTER;
        switch (gravity) {
            case Gravity.CENTER:
                layoutGravity = Gravity.CENTER;
                break;
            case Gravity.TOP:
                layoutGravity = Gravity.TOP;
                break;
            case Gravity.BOTTOM:
                layoutGravity = Gravity.BOTTOM;
                break;
            default:
                break;
        }
        AlertDialog dialog;

           dialog = new AlertDialog.Builder(mContext, R.style.CustomDialogStyle).create();

        if (!dialog.isShowing()) {
            dialog.show();
        }

        dialog.setCanceledOnTouchOutside(isOutCancel);

        Window window = dialog.getWindow();
        window.setContentView(layout);
        window.setGravity(layoutGravity);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = layoutGravity;
        window.setAttributes(lp);

        return dialog;
    }

    /**
     * A fragment instance dismisses itself whenever its host pauses; the isAdded check keeps
     * dismiss from running while it is not attached.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isAdded()) {
            dismiss();
        }
    }

    /**
     * Focusable popup: it takes key events so Back closes it, and with the non-null background an
     * outside tap dismisses it; it is sized full width by wrapped height below the anchor.
     */
    public static PopupWindow creatPopupWindow(View view, int layoutId,Context activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(layoutId, null);
        final PopupWindow popupWindow = new PopupWindow(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(view);
        return popupWindow;
    }

    /**
     * Same as creatPopupWindow but not focusable, so it does not take key focus from the window
     * beneath it.
     */
    public static PopupWindow creatPopupWindow1(View view, int layoutId,Context activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(layoutId, null);
        final PopupWindow popupWindow = new PopupWindow(contentView);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWindowLayoutMode(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(view,0,0);
        return popupWindow;
    }
}
