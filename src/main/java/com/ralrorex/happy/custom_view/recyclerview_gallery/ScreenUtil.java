/*
 * Reads display size in pixels and converts dp to pixels.
 */
package com.ralrorex.happy.custom_view.recyclerview_gallery;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures for the card gallery.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 15 dp at density
        // 1.5 gives 22.5 + 0.5 = 23.
        return (int) (dp * metrics.density + 0.5f);
    }
}
