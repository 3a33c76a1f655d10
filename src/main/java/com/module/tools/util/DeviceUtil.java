package com.module.tools.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

public class DeviceUtil {
    private static final String KEY_UUID = "device_uuid";

    /**
     * A random id made on first use and kept in preferences, so it stays the same for this
     * installation.
     */
    public static String getUUID() {
        String uuid = SharedPreferenceUtil.getString(KEY_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedPreferenceUtil.saveString(KEY_UUID, uuid);
        }
        return uuid;
    }

    /**
     * True on the Android emulator, judged from the build properties it reports.
     */
    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }

    /**
     * Screen width and height in pixels.
     */
    public static Integer[] getScreenSize() {
        DisplayMetrics metrics = ContextHolder.get().getResources().getDisplayMetrics();
        return new Integer[]{metrics.widthPixels, metrics.heightPixels};
    }
}
