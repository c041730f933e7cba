/*
 * Checks the server for a newer app version and offers the download. checkUpdate sends a GET with
 * type=android; a success body is passed to the main thread, parsed, and its versionCode compared
 * with the installed one, and a newer code shows a confirm dialog whose OK opens downloadUrl
 * through an ACTION_VIEW intent. isAuto only decides whether failures and the already-latest
 * result show a toast. mContext serves both for the dialog and for startActivity.
 */
package com.yu.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 版本更新：向服务器查询最新版本，比当前版本新时提示下载
 */
public class UpdateManager {

    private static final String VERSION_URL = "http://203.0.113.10:8088/ypw/versionApi/findNewVersion.app";

    private final Context mContext;
    /**
     * Bound to the main looper so showResult, which builds a dialog, runs on the UI thread
     * whatever thread delivers the response.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context) {
        this.mContext = context;
    }

    /**
     * 进入主页时自动检查，已是最新版本时不提示
     */
    public void isReminderUpdate() {
        // Auto mode stays silent unless a newer version exists.
        checkUpdate(true);
    }

    /**
     * 检查更新
     *
     * @param isAuto 自动检查时，已是最新版本或请求失败都不提示
     */
    public void checkUpdate(final boolean isAuto) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "android");
        HttpConnectUtil.sendGet(VERSION_URL, params, new HttpConnectUtil.HttpCallbackListener() {
            @Override
            public void onSuccess(final String responseString) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showResult(responseString, isAuto);
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                if (!isAuto) {
                    // 100 ms maps to the short toast length.
                    ToastUtils.showToast("检查更新失败", 100);
                }
            }

            @Override
            public void notNet() {
                if (!isAuto) {
                    ToastUtils.showToast("世界最远的距离就是没有网", 100);
                }
            }
        });
    }

    private void showResult(String result, boolean isAuto) {
        try {
            JSONObject object = new JSONObject(result);
            // getString also returns numbers as text, so a resultState of 1 or "1" both pass; a
            // missing key throws and is handled as a failed check.
            if (!"1".equals(object.getString("resultState"))) {
                if (!isAuto) {
                    // msg is required here too; without it JSONException is thrown and the generic
                    // failure toast appears instead.
                    ToastUtils.showToast(object.getString("msg"), 100);
                }
                return;
            }
            JSONObject data = object.getJSONObject("data");
            int versionCode = data.getInt("versionCode");
            // versionCode and downloadUrl are required, while versionName and content fall back to
            // empty text through optString.
            final String downloadUrl = data.getString("downloadUrl");
            // E.g. server 12 against installed 11 shows the dialog; 11 against 11 counts as
            // current.
            if (versionCode > getVersionCode()) {
                AlertDialogUtils.showDialog("发现新版本 " + data.optString("versionName"), data.optString("content"),
                        mContext, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty URL makes OK just close the dialog.
                                if (!TextUtils.isEmpty(downloadUrl)) {
                                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
                                }
                            }
                        });
            } else if (!isAuto) {
                ToastUtils.showToast("已是最新版本", 100);
            }
        } catch (JSONException e) {
            if (!isAuto) {
                ToastUtils.showToast("检查更新失败", 100);
            }
        }
    }

    /**
     * 当前版本号
     */
    private int getVersionCode() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package is not found, so any positive server versionCode counts
            // as newer.
            return 0;
        }
    }
}
