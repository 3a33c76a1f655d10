/*
 * A bottom-anchored full-screen dialog that fills the shared room shell layout, sets the
 * interaction title and closes on a tap outside. show(roomId) records the room id before the
 * dialog appears.
 */
package com.ralrorex.happy.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;

/**
 * The older face panel of the room (the room now uses RoomEnjoyPopup). Titled and empty.
 */
public class RoomEnjoyDialog extends FullScreenDialog {

    /**
     * Set by show(String) just before the dialog is shown.
     */
    private String roomId;

    public RoomEnjoyDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.popup_room_shell;
    }

    @Override
    public void initViews(View view) {
        setCanceledOnTouchOutside(true);
        ((TextView) find_view(R.id.tv_title)).setText(R.string.room_user_interact);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Use this, not the no-argument show, so the room id is stored first.
     */
    public void show(String roomId) {
        this.roomId = roomId;
        super.show();
    }
}
