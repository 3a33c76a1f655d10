package com.ralrorex.happy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-side access to the preferences file that the library's SharedPreferenceUtil also reads, so
 * a value put here (for example "login_token" or "ROOM_MESSAGE_ID") is seen there too. A missing
 * string reads as "" and a missing int as 0.
 */
public class SharedPreferenceUtils {

    /**
     * Must stay the same name as the library's SharedPreferenceUtil file.
     */
    static final String FILE_NAME = "happy_prefs";

    private final SharedPreferences mPreferences;

    private SharedPreferenceUtils(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A light wrapper per call: Android itself keeps one preferences object per file name, so every
     * wrapper sees the same values.
     */
    public static SharedPreferenceUtils getInstance(Context context) {
        return new SharedPreferenceUtils(context);
    }

    public void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }
}
