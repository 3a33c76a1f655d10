/*
 * Tells whether the device has a connected active network, using the app context from
 * ContextHolder when no context is given.
 */
package com.module.tools.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.module.tools.util.ContextHolder;

public class NetWorkUtil {

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(ContextHolder.get());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one not yet connected, gives false.
        return info != null && info.isConnected();
    }
}
