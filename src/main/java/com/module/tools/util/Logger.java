/*
 * Writes debug and error lines to the Android log under one tag; String.valueOf logs a null
 * message as "null".
 */
package com.module.tools.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "happy";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
