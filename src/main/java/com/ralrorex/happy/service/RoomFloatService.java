/*
 * Each start routes on its "command" extra: "show" adds one overlay button, and any other value,
 * or a null intent, removes it. show and hide share the window manager and the added view through
 * two fields. hide also runs after a tap and in onDestroy, so the button is taken down when the
 * service goes.
 */
package com.ralrorex.happy.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.module.room.NewRoomManager;

/**
 * The floating window of a live room the user has left on screen: extra "command" = "show" adds
 * a small round button over other apps (needs the overlay permission), "hide" removes it. A tap
 * on the button goes back into the room.
 */
public class RoomFloatService extends Service {

    private WindowManager mWindowManager;
    private View mFloatView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated like "hide".
        String command = intent == null ? null : intent.getStringExtra("command");
        if ("show".equals(command)) {
            show();
        } else {
            hide();
        }
        return START_NOT_STICKY;
    }

    private void show() {
        // Keeps a single button however many times "show" arrives.
        if (mFloatView != null) {
            return;
        }
        // From API 23 the overlay permission is granted at runtime. Without it, the request is
        // ignored instead of adding the view.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
            return;
        }
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        ImageView button = new ImageView(this);
        button.setImageResource(R.drawable.room_float_icon);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String roomId = NewRoomManager.getInstance().getRoomId();
                // It only navigates when the room manager reports a live room with a non-empty id.
                // Either way the button is then removed.
                if (NewRoomManager.getInstance().isLive() && !TextUtils.isEmpty(roomId)) {
                    Intent intent = new Intent(RoomFloatService.this, com.ralrorex.happy.module.room.RoomActivity.class);
                    // The manager holds the id as a string, but the activity takes it as an int
                    // extra.
                    intent.putExtra("roomId", Integer.parseInt(roomId));
                    intent.putExtra("back", true);
                    intent.putExtra("open", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                hide();
            }
        });
        // 56 dp in pixels; for example, density 3.0 gives 168 px square.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mWindowManager.addView(button, params);
        mFloatView = button;
    }

    private void hide() {
        // The window-manager check covers hide running before any show.
        if (mFloatView != null && mWindowManager != null) {
            mWindowManager.removeView(mFloatView);
        }
        // Cleared even when nothing was removed, so a later "show" adds a fresh button.
        mFloatView = null;
    }

    @Override
    public void onDestroy() {
        hide();
        super.onDestroy();
    }
}
