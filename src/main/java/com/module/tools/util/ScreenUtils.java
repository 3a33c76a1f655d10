/*
 * Reads screen width, height and status bar height in pixels from a context's resources, following
 * that context's current display metrics.
 */
package com.module.tools.util;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the status bar in pixels, 0 where the system defines none.
     */
    public static int getStatusHeight(Context context) {
        // Looks the system dimension up by name in the android package; getIdentifier gives 0 when
        // it is absent.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
