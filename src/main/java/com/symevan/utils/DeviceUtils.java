package com.symevan.utils;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 系统 SDK 版本号
     */
    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
