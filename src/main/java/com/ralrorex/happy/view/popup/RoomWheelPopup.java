package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The Ferris-wheel activity. Opened from the room; this is the room's entry to it (issue 13), titled and empty until
 * that area fills it.
 */
public class RoomWheelPopup extends BasePopupWindow {

    public RoomWheelPopup(Context context) {
        super(context);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.room_shell_wheel);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_shell);
    }
}
