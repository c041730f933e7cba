/*
 * Shows a share dialog anchored to the bottom of the screen and sends a title, text and link to
 * one of four ShareSDK platforms. showShareDialog puts the share layout into an AlertDialog
 * window, and a single click listener routes each option's view id to shareWechat, shareMoments,
 * shareQQ or shareQzong, passing the captured title, text and url unchanged. Each share method
 * fills a ShareParams with those values and the launcher icon as its image, looks up its platform
 * from ShareSDK, registers a listener that reports the outcome as a short toast, and then calls
 * share. Picking a platform leaves the dialog open; only the cancel view dismisses it in code.
 */
package com.sollerex.shanzhiwang.share;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.ToastUtils;
import com.sollerex.shanzhiwang.R;
import com.sollerex.shanzhiwang.utils.AppUtils;

import java.util.HashMap;

public class ShareUtils {

    public static void showShareDialog(Context context, final String title, final String text, final String url) {
        // The dialog is shown before its window is changed because show() installs AlertDialog's
        // own layout, which would replace a setContentView made earlier.
        final AlertDialog showDialog = new AlertDialog.Builder(context).create();
        showDialog.show();
        // AlertDialog marks its window as not needing the input method when it holds no text
        // field; clearing the flag lets the custom content use the soft keyboard.
        showDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        showDialog.setCanceledOnTouchOutside(true);
        Window window = showDialog.getWindow();
        // Replaces the whole window content, so the lookups below must follow this call; an id
        // missing from dialog_share gives null and a NullPointerException when its listener is
        // set.
        window.setContentView(R.layout.dialog_share);
        window.setGravity(Gravity.BOTTOM);//设置window窗口位于底部
        window.setWindowAnimations(R.style.AnimBottom);//设置窗口弹出动画
        // Stretches the window to full screen width while the height follows the layout;
        // setAttributes is needed for the edited params to take effect.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        TextView cancle = window.findViewById(R.id.tv_cancle);
        TextView weixin = window.findViewById(com.quadevan.shuzhihui.R.id.tv_weixin);
        TextView pengyou = window.findViewById(R.id.tv_pengyouquan);
        TextView qq = window.findViewById(R.id.tv_qq);
        TextView kongjian = window.findViewById(R.id.tv_kongjian);
        // One listener serves all five views and picks the action by view id; title, text and url
        // are captured from the enclosing call, so every option shares the same content.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id that matches none of the cases does nothing.
                switch (v.getId()) {
                    case com.quadevan.shuzhihui.R.id.tv_weixin:
                        shareWechat(title, text, url);
                        break;
                    case R.id.tv_pengyouquan:
                        shareMoments(title, text, url);
                        break;
                    case R.id.tv_qq:
                        shareQQ(title, text, url);
                        break;
                    case R.id.tv_kongjian:
                        shareQzong(title, text, url);
                        break;
                    case R.id.tv_cancle:
                        showDialog.dismiss();
                        break;
                }

            }
        };

        weixin.setOnClickListener(listener);
        pengyou.setOnClickListener(listener);
        qq.setOnClickListener(listener);
        kongjian.setOnClickListener(listener);
        cancle.setOnClickListener(listener);
    }


    /**
     * Shares to QQ with the title linking to url; the launcher icon is decoded into a new Bitmap
     * on each call. The outcome arrives only through the listener, never as a return value.
     */
    public static void shareQQ(String title, String text, String url) {
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setTitleUrl(url); // 网友点击链接后的跳转地址
        sp.setImageData(BitmapFactory.decodeResource(AppUtils.getContext().getResources(), R.drawable.ic_launcher));

        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        // The listener is registered before share() so the outcome callbacks are in place when the
        // share starts.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtils.showShort("分享成功");
            }

            // Every error shows the same install hint; the throwable and the action code are not
            // read.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.showShort("分享失败，请检查是否安装QQ");

            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.showShort("取消分享");
            }
        });
        platform.share(sp);
    }

    /**
     * Shares to QZone using QQ's parameter type; beyond the QQ fields, url is also passed as both
     * the site and the site link.
     */
    public static void shareQzong(String title, String text, String url) {
        QQ.ShareParams sp = new QQ.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setTitleUrl(url); // 网友点击链接后的跳转地址
        sp.setImageData(BitmapFactory.decodeResource(AppUtils.getContext().getResources(), R.drawable.ic_launcher));
        sp.setSite(url);
        sp.setSiteUrl(url);
        Platform platform = ShareSDK.getPlatform(QZone.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtils.showShort("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.showShort("分享失败，请检查是否安装QQ");

            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.showShort("取消分享");
            }
        });
        platform.share(sp);
    }

    /**
     * Shares to a WeChat chat as a web-page share, so url goes through setUrl rather than the
     * setTitleUrl used by the QQ methods.
     */
    public static void shareWechat(String title, String text, String url) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);
        sp.setImageData(BitmapFactory.decodeResource(AppUtils.getContext().getResources(), R.drawable.ic_launcher));
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtils.showShort("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.showShort("分享失败，请检查是否安装微信");

            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.showShort("取消分享");
            }
        });
        platform.share(sp);
    }

    /**
     * Same steps as shareWechat, but the platform looked up is WechatMoments while the params
     * object is Wechat.ShareParams; the toast texts match as well.
     */
    public static void shareMoments(String title, String text, String url) {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);
        sp.setImageData(BitmapFactory.decodeResource(AppUtils.getContext().getResources(), R.drawable.ic_launcher));
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ToastUtils.showShort("分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ToastUtils.showShort("分享失败，请检查是否安装微信");

            }

            @Override
            public void onCancel(Platform platform, int i) {
                ToastUtils.showShort("取消分享");
            }
        });
        platform.share(sp);
    }
}
