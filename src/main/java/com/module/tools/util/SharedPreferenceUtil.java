package com.module.tools.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the preferences file "happy_prefs", the same file the app's
 * SharedPreferenceUtils uses, so keys such as login_token and user_id are shared. Absent keys read
 * as "", 0 and false.
 */
public class SharedPreferenceUtil {
    private static final String FILE_NAME = "happy_prefs";

    private static SharedPreferences prefs() {
        return ContextHolder.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void saveString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void saveInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void saveBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
