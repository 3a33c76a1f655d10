/*
 * Each start copies the call's extras into fields, adds the float view once and registers with
 * EventBus. The tap listener reads those fields back when clicked to rebuild the call screen's
 * intent. The tap and both event handlers end in stopSelf, so onDestroy is where the subscription,
 * the view and the static showCallFloat flag are cleaned up.
 */
package com.ralrorex.happy.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ralrorex.happy.R;
import com.ralrorex.happy.event.CallEnd;
import com.ralrorex.happy.event.CallState;
import com.ralrorex.happy.module.order.CallActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The float window of a minimised voice call. It is started by CallActivity with the call's
 * userId, phoneRoomId and action; a tap brings the call screen back. The other side hanging up or
 * refusing (CallState 2/4), or CallEnd, leaves the call and stops the window.
 */
public class CallAudioService extends Service {
    /** True while a minimised call shows its float window. */
    public static boolean showCallFloat;
    /** The action the call screen had when it was minimised (3: this side answered). */
    public static int action;

    private WindowManager windowManager;
    private View floatView;
    /**
     * Per instance, unlike the static action, so only this service and its tap listener see them.
     */
    private int userId;
    private long phoneRoomId;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent the fields keep their earlier values. A missing extra gives -1 for
        // userId and action and 0 for phoneRoomId. A repeated start overwrites them, and the
        // existing view picks them up because its listener reads the fields at click time.
        if (intent != null) {
            userId = intent.getIntExtra("userId", -1);
            phoneRoomId = intent.getLongExtra("phoneRoomId", 0);
            action = intent.getIntExtra("action", -1);
        }
        showFloat();
        // onStartCommand can run more than once on one instance, and EventBus refuses to register
        // the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // If the process is killed, the system does not recreate this service.
        return START_NOT_STICKY;
    }

    private void showFloat() {
        // Keeps a repeated start from adding a second window.
        if (floatView != null) {
            return;
        }
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatView = LayoutInflater.from(this).inflate(R.layout.call_float, null);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(CallAudioService.this, CallActivity.class);
                in.putExtra("userId", userId);
                in.putExtra("action", action);
                in.putExtra("phoneRoomId", phoneRoomId);
                // Needed to start an activity from a service context.
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in);
                stopSelf();
            }
        });
        // Overlay windows use TYPE_APPLICATION_OVERLAY from Android O and TYPE_PHONE before it.
        // FLAG_NOT_FOCUSABLE leaves key input to whatever is underneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        windowManager.addView(floatView, lp);
        showCallFloat = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callState(CallState event) {
        // Any other result leaves the float window showing.
        if (event.result == 2 || event.result == 4) {
            CallActivity.leavelChannel();
            stopSelf();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void callEnd(CallEnd event) {
        CallActivity.leavelChannel();
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The view is cleared after removal, so a second onDestroy path cannot remove it twice.
        if (floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
        showCallFloat = false;
    }
}
