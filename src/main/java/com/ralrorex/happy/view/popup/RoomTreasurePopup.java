package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The treasure page at url. Opened from the room; this is the room's entry to it (issue 13), titled and empty until
 * that area fills it.
 */
public class RoomTreasurePopup extends BasePopupWindow {

    private final String url;

    /** Shows the treasure page again when the room comes back to the front. */
    public void reloadUrl() {
    }

    public RoomTreasurePopup(Context context, String url) {
        super(context);
        this.url = url;
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.room_shell_treasure);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_shell);
    }
}
