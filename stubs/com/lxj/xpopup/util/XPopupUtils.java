// Stand-in for XPopup (XPopupUtils): written for this project from its callers.
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
