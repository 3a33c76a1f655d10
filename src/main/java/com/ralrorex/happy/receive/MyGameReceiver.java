package com.ralrorex.happy.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears from a launched game program whether it is running (extra "isRun"). notChange is set by
 * the app's screens while they keep their state across the game.
 */
public class MyGameReceiver extends BroadcastReceiver {

    public static boolean isRun;
    public static boolean notChange;

    @Override
    public void onReceive(Context context, Intent intent) {
        isRun = intent.getBooleanExtra("isRun", false);
    }
}
