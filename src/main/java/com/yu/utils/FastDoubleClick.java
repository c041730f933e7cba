/*
 * Global click throttle shared by all callers: a call within 800 ms of the last accepted click
 * returns true and does not move the timer.
 */
package com.yu.utils;

/**
 * 防止连续点击
 */
public class FastDoubleClick {

    private static final long INTERVAL = 800;
    private static long lastClickTime;

    /**
     * 距上次点击不到800毫秒时返回true
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < INTERVAL) {
            return true;
        }
        // Only accepted clicks reset the window, so taps every 500 ms are accepted at 0, 1000,
        // 2000 ms.
        lastClickTime = time;
        return false;
    }
}
