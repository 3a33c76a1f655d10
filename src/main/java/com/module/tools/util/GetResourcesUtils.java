package com.module.tools.util;

import android.content.Context;

public class GetResourcesUtils {

    /**
     * The id of the app drawable with this name, 0 when there is none.
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
