/*
 * Turns an uncaught exception into an error screen. install sets the default handler, which writes
 * the stack trace into an Intent extra, starts ErrorActivity and ends the process.
 * getAllErrorDetailsFromIntent reads that extra back and puts package, current time, device and OS
 * version in front of it as one report.
 */
package com.sollerex.shanzhiwang.utils.crash;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.sollerex.shanzhiwang.ui.activity.ErrorActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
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
     * 安装崩溃捕获（Application 启动时调用）：未捕获的异常打开 ErrorActivity 展示堆栈，然后结束进程
     */
    public static void install(Context context) {
        // The handler keeps the application context rather than the passed one, so any activity
        // given to install is not held for the life of the process.
        final Context app = context.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            StringWriter stackTrace = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stackTrace));
            Intent intent = new Intent(app, ErrorActivity.class);
            intent.putExtra(EXTRA_STACK_TRACE, stackTrace.toString());
            // NEW_TASK is needed when starting an activity from a non-activity context; CLEAR_TASK
            // drops the task's other activities so only the error screen is left.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            app.startActivity(intent);
            // The process ends right after the start request, so the crashed code never runs
            // again; ErrorActivity therefore gets the trace only through the Intent extra.
            Process.killProcess(Process.myPid());
        });
    }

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
        // A null Intent or a missing extra gives an empty trace section; appending the null String
        // itself would print the text null.
        errorDetails.append(stackTrace == null ? "" : stackTrace);
        return errorDetails.toString();
    }
}
