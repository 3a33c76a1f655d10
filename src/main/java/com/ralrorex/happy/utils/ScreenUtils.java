package com.ralrorex.happy.utils;

import android.content.Context;

/**
 * Screen measurements.
 */
public class ScreenUtils {

    /**
     * Height of the status bar in pixels, from the system dimension; 0 when the system has none.
     */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
