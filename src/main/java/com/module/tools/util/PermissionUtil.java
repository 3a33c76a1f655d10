/*
 * Checks a set of runtime permissions at once and stops at the first one not granted.
 */
package com.module.tools.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtil {

    public static boolean haveAllPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty array has nothing to deny, so it gives true.
        return true;
    }
}
