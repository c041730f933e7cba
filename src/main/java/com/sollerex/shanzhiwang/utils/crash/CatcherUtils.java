package com.sollerex.shanzhiwang.utils.crash;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃信息：崩溃捕获时把堆栈放进启动 ErrorActivity 的 Intent，这里读出并拼上设备信息
 */
public class CatcherUtils {

    /**
     * Intent 中保存堆栈信息的 key
     */
    public static final String EXTRA_STACK_TRACE = "com.sollerex.shanzhiwang.EXTRA_STACK_TRACE";

    /**
     * 获取全部错误详情
     */
    public static String getAllErrorDetailsFromIntent(Context context, Intent intent) {
        String dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        String stackTrace = intent == null ? null : intent.getStringExtra(EXTRA_STACK_TRACE);

        StringBuilder errorDetails = new StringBuilder();
        errorDetails.append("Package: ").append(context.getPackageName()).append("\n");
        errorDetails.append("Current date: ").append(dateFormat).append("\n");
        errorDetails.append("Device: ").append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\n");
        errorDetails.append("OS version: Android ").append(Build.VERSION.RELEASE)
                .append(" (SDK ").append(Build.VERSION.SDK_INT).append(")").append("\n\n");
        errorDetails.append("Stack trace:\n");
        errorDetails.append(stackTrace == null ? "" : stackTrace);
        return errorDetails.toString();
    }
}
