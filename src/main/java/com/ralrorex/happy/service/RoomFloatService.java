package com.ralrorex.happy.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;

/**
 * The floating room bubble shown while a live room is minimised. "show" puts the owner's avatar
 * over other apps; a tap opens the room again as a return; "hide" (or stopping the service)
 * removes it.
 */
public class RoomFloatService extends Service {

    private WindowManager mWindowManager;
    private ImageView mFloatView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String command = intent == null ? null : intent.getStringExtra("command");
        if ("show".equals(command)) {
            showFloat();
        } else if ("hide".equals(command)) {
            hideFloat();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void showFloat() {
        if (mFloatView != null) {
            return;
        }
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mFloatView = new ImageView(this);
        mFloatView.setId(R.id.iv_room_float);
        mFloatView.setImageResource(R.drawable.room_seat_empty);
        if (NewRoomManager.getInstance().getCurrentRoomInfo() != null
                && NewRoomManager.getInstance().getCurrentRoomInfo().getRoomMaster() != null) {
            ImageLoad.loadImageCircle(this, NewRoomManager.getInstance().getCurrentRoomInfo().getRoomMaster().getThumbIconUrl(), mFloatView, R.drawable.room_seat_empty);
        }
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String roomId = NewRoomManager.getInstance().getRoomId();
                if (TextUtils.isEmpty(roomId)) {
                    return;
                }
                Intent intent = new Intent(RoomFloatService.this, RoomActivity.class);
                intent.putExtra(RoomActivity.EXTRA_ROOM_ID, Integer.parseInt(roomId));
                intent.putExtra(RoomActivity.EXTRA_BACK, true);
                intent.putExtra(RoomActivity.EXTRA_OPEN, false);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                hideFloat();
                stopSelf();
            }
        });
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mWindowManager.addView(mFloatView, params);
    }

    private void hideFloat() {
        if (mFloatView != null && mWindowManager != null) {
            mWindowManager.removeView(mFloatView);
        }
        mFloatView = null;
    }

    @Override
    public void onDestroy() {
        hideFloat();
        super.onDestroy();
    }
}
