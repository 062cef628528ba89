/*
 * Static wrappers that write to Android's log at debug, info and error level, all under one fixed
 * tag.
 */
package com.quavonex.hongbao.utils;

import android.util.Log;

public class AppLogger {
    private static final String TAG = "AppLogger";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
