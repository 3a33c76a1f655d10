package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The private conversations, opened from the room. Opened from the room; this is the room's entry to it (issue 14), titled and empty until
 * that area fills it.
 */
public class RoomChatListPopup extends BasePopupWindow {

    public RoomChatListPopup(Context context) {
        super(context);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.room_user_chat);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_shell);
    }
}
