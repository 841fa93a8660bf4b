/*
 * Stand-in for the outside utility library com.pudding, which no registry serves: a small working
 * replacement with only the members this SDK calls.
 */
package com.pudding.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "MixSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }
}
