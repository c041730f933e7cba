/*
 * Builds dialogs from layouts through BaseDialog.createDialog and wires their buttons. The confirm
 * dialog fills a title and text, closes on either button and calls the caller's listener only
 * after OK; the picture-source dialog passes the tapped option's label to an OnChooseListener.
 * Both look up views by id in the dialog's window, so the layouts must contain those ids.
 */
package com.yu.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quadevan.shuzhihui.R;
import com.sollerex.shanzhiwang.ui.view.dialog.BaseDialog;

/**
 * 确认对话框和选择图片来源的对话框
 */
public class AlertDialogUtils {

    /**
     * 确认对话框：点确定（btn_ok）时关闭对话框并回调 listener，点取消只关闭
     */
    public static void showDialog(String title, String content, Context context, View.OnClickListener listener) {
        show(title, content, context, listener, true);
    }

    /**
     * 同 showDialog，但点对话框外面不能关闭
     */
    public static void showDialog2(String title, String content, Context context, View.OnClickListener listener) {
        show(title, content, context, listener, false);
    }

    private static void show(String title, String content, Context context, final View.OnClickListener listener,
                             boolean cancelOutside) {
        final AlertDialog dialog = BaseDialog.createDialog(context, R.layout.layout_dialog, Gravity.CENTER);
        // With true a tap outside closes the dialog without any callback; with false it stays
        // until a button is tapped.
        dialog.setCanceledOnTouchOutside(cancelOutside);
        // Views are found through the dialog's window, which holds the inflated layout; an id
        // missing from the layout gives null and a NullPointerException on the next call.
        Window window = dialog.getWindow();
        ((TextView) window.findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) window.findViewById(R.id.tv_dialog_context)).setText(content);
        window.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, and a null listener makes OK
                // behave like cancel.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    /**
     * 选择图片来源：回调 "拍照" 或 "图库"
     */
    public static void choosePicDia(Context context, final OnChooseListener listener) {
        final AlertDialog dialog = BaseDialog.createDialog(context, R.layout.dialog_choose_pic, Gravity.BOTTOM);
        Window window = dialog.getWindow();
        // Kept final so the shared listener can tell the tapped view apart by identity.
        final TextView takePhoto = (TextView) window.findViewById(R.id.tv_take_photo);
        final TextView gallery = (TextView) window.findViewById(R.id.tv_gallery);
        View.OnClickListener choose = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel shares this listener but fails the check, so it only closes the dialog;
                // callers match on the label text shown in the layout, so editing those texts
                // changes what is reported.
                if (v == takePhoto || v == gallery) {
                    // listener must not be null here.
                    listener.onChooseOk(((TextView) v).getText().toString());
                }
            }
        };
        takePhoto.setOnClickListener(choose);
        gallery.setOnClickListener(choose);
        window.findViewById(R.id.tv_cancel).setOnClickListener(choose);
    }

    /**
     * Receives the label of the chosen option.
     */
    public interface OnChooseListener {
        void onChooseOk(String tag);
    }
}
