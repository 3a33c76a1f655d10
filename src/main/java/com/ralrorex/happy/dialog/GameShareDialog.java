package com.ralrorex.happy.dialog;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralrorex.happy.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * Sharing a room (or game) with friends. Opened from the room; this is the room's entry to it
 * (issue 14), titled and empty until that area fills it.
 */
public class GameShareDialog extends BottomPopupView {

    private final int roomId;
    private final int userId;

    public GameShareDialog(@NonNull Activity activity, int roomId, int userId) {
        super(activity);
        this.roomId = roomId;
        this.userId = userId;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_room_shell;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.room_share);
    }
}
