/*
 * Thin wrappers over Log.i; the one-argument form logs any object under a fixed tag via
 * String.valueOf.
 */
package com.norvidor.yxx.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "yxx";

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
