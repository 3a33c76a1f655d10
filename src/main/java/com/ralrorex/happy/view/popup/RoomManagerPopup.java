package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The room's managers and banned users. Opened from the room; this is the room's entry to it (issue 14), titled and empty until
 * that area fills it.
 */
public class RoomManagerPopup extends BasePopupWindow {

    /** Refreshes the manager list after a role change. */
    public void fetchBanner() {
    }

    public RoomManagerPopup(Context context, String roomId) {
        super(context);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.room_more_manage);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_shell);
    }
}
