package com.ralrorex.happy.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps a minimised 1:1 call alive while its screen is closed: started by CallActivity with the
 * call's "userId", "phoneRoomId" and "action". showCallFloat tells other screens that such a call
 * is on (GameInManager and the chat ask to end it first); action is the call's (3 = an incoming
 * call not yet answered).
 */
public class CallAudioService extends Service {

    public static boolean showCallFloat;
    public static int action;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            action = intent.getIntExtra("action", 0);
            showCallFloat = true;
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        showCallFloat = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
