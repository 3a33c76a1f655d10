package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The room's background music for a seated user. The playing state is static, so it outlives the
 * popup: the room and NewRoomManager reset it when the music stops. Opened from the room; this is
 * the room's entry to it (issue 14), titled and empty until that area fills it: the music
 * library and playback.
 */
public class RoomMusicPopup extends BasePopupWindow {

    public static boolean mIsPlaying;
    public static String mMusicPlayUrl;
    /** Seconds played of the current track. */
    public static int mProgress;
    public static Handler mHandler = new Handler(Looper.getMainLooper());
    /** Counts the playing seconds while a track plays. */
    public static Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsPlaying) {
                mProgress++;
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public RoomMusicPopup(Context context) {
        super(context);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.room_more_music);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_shell);
    }

    /** Reloads the music lists when the room comes back to the front. */
    public void getData() {
    }
}
