package com.module.tools.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixels, rounded: at the context's density, or at the system density without a context.
 */
public class PXUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
