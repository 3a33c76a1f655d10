package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The room's limited-time activity: its current win ratio, as the room socket pushes it.
 */
public class RoomActivePopup extends BasePopupWindow {

    /**
     * The activity's current win ratio, pushed by the room socket (20002/16); -1 once the senior
     * prize pool is open (20002/17).
     */
    private int billie;
    private final TextView tv_billie;

    public void setBillie(int billie) {
        this.billie = billie;
        tv_billie.setText(billie == -1 ? getContext().getString(R.string.room_active_senior)
                : getContext().getString(R.string.room_active_billie, billie));
    }

    public RoomActivePopup(Context context) {
        super(context);
        tv_billie = findViewById(R.id.tv_billie);
        setBillie(billie);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.room_active_popup);
    }
}
