/*
 * Thin wrappers over android.util.Log at info and error level; the one-argument i uses the fixed
 * tag below.
 */
package com.ixvaren.everlasting_love.common.utils;

import android.util.Log;

public class LLog {
    private static final String TAG = "everlasting_love";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
