package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.network.socket.SocketPkInfo;

import razerdp.basepopup.BasePopupWindow;

/**
 * The PK battle. Opened from the room; this is the room's entry to it (issue 13), titled and empty until
 * that area fills it.
 */
public class RoomPKPopup extends BasePopupWindow {

    /** The countdown mirrored from the room's PK bar. */
    public TextView tv_pk_time;

    public RoomPKPopup(Context context, SocketPkInfo pkInfo) {
        super(context);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.room_more_pk);
        tv_pk_time = findViewById(R.id.tv_subtitle);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_shell);
    }
}
