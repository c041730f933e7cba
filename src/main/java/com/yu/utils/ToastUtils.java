/*
 * Shows a toast from any thread: on the main thread at once, otherwise posted to the main looper,
 * since a Toast needs a looper thread; it always uses the application context.
 */
package com.yu.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtils {

    /**
     * @param msg      提示内容
     * @param duration 显示时长（毫秒），超过2秒按长提示显示
     */
    public static void showToast(final String msg, final int duration) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // Only two lengths exist, so 100 gives the short toast and 3000 the long one; the
                // exact milliseconds are not honored.
                Toast.makeText(MyApplication.getContext(), msg,
                        duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
