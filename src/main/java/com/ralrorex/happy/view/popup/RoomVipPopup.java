package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralrorex.happy.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * The room's nobles (VIP users). Opened from the room; this is the room's entry to it (issue 13),
 * titled and empty until that area fills it.
 */
public class RoomVipPopup extends BottomPopupView {

    public RoomVipPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_room_shell;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.room_shell_vip);
    }
}
