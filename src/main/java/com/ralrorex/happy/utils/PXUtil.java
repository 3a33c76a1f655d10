package com.ralrorex.happy.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversion.
 */
public class PXUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Uses the system display density, for callers without a context at hand.
     */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
