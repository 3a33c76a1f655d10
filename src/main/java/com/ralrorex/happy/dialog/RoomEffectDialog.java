package com.ralrorex.happy.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.R;

/**
 * The room's sound-effect pad. Opened from the room; this is the room's entry to it (issue 14),
 * titled and empty until that area fills it.
 */
public class RoomEffectDialog extends FullScreenDialog {

    public RoomEffectDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.popup_room_shell;
    }

    @Override
    public void initViews(View view) {
        setCanceledOnTouchOutside(true);
        ((TextView) find_view(R.id.tv_title)).setText(R.string.room_more_sound);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }
}
