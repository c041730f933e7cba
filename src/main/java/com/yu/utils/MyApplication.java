/*
 * Application entry point: stores the application Context in a static field that other helpers
 * read through getContext, then initializes key-value storage, utility libraries, the crash
 * catcher and activity tracking, and finally gives OkGo an OkHttp client. The client's interceptor
 * reads the tokens on each request, so a login later in the session takes effect without
 * rebuilding the client.
 */
package com.yu.utils;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;
import com.sollerex.shanzhiwang.base.AppManager;
import com.sollerex.shanzhiwang.utils.AppUtils;
import com.sollerex.shanzhiwang.utils.crash.CatcherUtils;
import com.sollerex.shanzhiwang.utils.sql.MMKVUtils;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 应用入口：保存 Context，初始化存储、网络和 Activity 管理
 */
public class MyApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because helpers such as SharedPreferencesUtils and ToastUtils read it;
        // getContext returns null before this line runs.
        context = getApplicationContext();
        // MMKV must be ready before the interceptor reads through MMKVUtils on the first request.
        MMKV.initialize(this);
        Utils.init(this);
        AppUtils.init(this);
        //崩溃时打开 ErrorActivity
        CatcherUtils.install(this);
        registerActivityLifecycleCallbacks(AppManager.getAppManager());
        //每个请求都带上登录后的 token、accessToken（数智汇登录后的 token 在 SP cookie）
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // Falls back to the "cookie" preference when the stored token is empty; header
                    // replaces any token header already on the request instead of adding a second
                    // one.
                    String token = MMKVUtils.INSTANCE.getString("token");
                    if (token.isEmpty()) {
                        token = SharedPreferencesUtils.getParam("cookie", "");
                    }
                    Request request = chain.request().newBuilder()
                            .header("token", token)
                            .header("accessToken", MMKVUtils.INSTANCE.getString("accessToken"))
                            .build();
                    return chain.proceed(request);
                })
                .build();
        OkGo.getInstance().init(this).setOkHttpClient(client);
    }
}
