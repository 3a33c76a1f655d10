package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The limited-time activity. Opened from the room; this is the room's entry to it (issue 13), titled and empty until
 * that area fills it.
 */
public class RoomActivePopup extends BasePopupWindow {

    /**
     * The activity's current win ratio, pushed by the room socket (20002/16).
     */
    private int billie;

    public void setBillie(int billie) {
        this.billie = billie;
    }

    public RoomActivePopup(Context context) {
        super(context);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.room_shell_active);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_shell);
    }
}
