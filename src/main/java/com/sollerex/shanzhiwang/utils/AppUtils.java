package com.sollerex.shanzhiwang.utils;

import android.content.Context;

/**
 * 保存 Application 的 Context，在 Application 启动时 init
 */
public class AppUtils {

    private static Context context;

    public static void init(Context context) {
        AppUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
