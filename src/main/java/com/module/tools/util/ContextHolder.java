package com.module.tools.util;

import android.content.Context;

/**
 * The library's application context. The app calls init once, from Application.onCreate, before
 * ToastUtil, SharedPreferenceUtil, DeviceUtil or NetWorkUtil are used.
 */
public class ContextHolder {
    private static Context context;

    public static void init(Context context) {
        ContextHolder.context = context.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
