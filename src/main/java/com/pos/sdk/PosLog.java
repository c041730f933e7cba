/*
 * Static pass-throughs to android.util.Log for debug messages and for errors with their exception.
 */
package com.pos.sdk;

import android.util.Log;

/**
 * Pos SDK 的日志
 */
public class PosLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }
}
