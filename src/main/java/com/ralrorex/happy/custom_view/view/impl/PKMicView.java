/*
 * Builds a vertical seat view entirely in code: a square avatar sized from dp to pixels, over a
 * single-line white name. setUserData decides from the MicStatus user id whether the seat is
 * taken. A taken seat loads a circular avatar and shows the nickname; an empty one shows the
 * empty-seat icon and a numbered label. Subclasses choose a different avatar side through the
 * protected constructor.
 */
package com.ralrorex.happy.custom_view.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.room.MicStatus;

/**
 * A seat as the PK result shows it: the seated user's avatar and name, an
 * empty seat's number.
 */
public class PKMicView extends LinearLayout {

    private final ImageView avatar;
    private final TextView name;

    public PKMicView(Context context) {
        this(context, null);
    }

    public PKMicView(Context context, AttributeSet attrs) {
        this(context, attrs, 48);
    }

    /** avatarDp: the avatar's side in dp. */
    protected PKMicView(Context context, AttributeSet attrs, int avatarDp) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // The dp value is scaled by the screen density and the fraction is dropped: 48 dp at
        // density 2.0 gives 96 px, and 36 dp at 1.5 gives 54 px.
        int size = (int) (avatarDp * getResources().getDisplayMetrics().density);
        avatar = new ImageView(context);
        addView(avatar, new LayoutParams(size, size));
        name = new TextView(context);
        name.setTextColor(getResources().getColor(R.color.room_text_white));
        name.setSingleLine(true);
        addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param type how the result shows the seat; every kind shows the user the same way here
     */
    public void setUserData(MicStatus status, int type) {
        // A null status, an empty user id and the id "0" all count as an empty seat.
        if (status == null || TextUtils.isEmpty(status.userId) || "0".equals(status.userId)) {
            avatar.setImageResource(R.drawable.room_seat_empty);
            // A null status leaves the name blank, because there is no seat id to number.
            name.setText(status == null ? "" : getContext().getString(R.string.room_seat_number, seatNumber(status)));
            return;
        }
        ImageLoad.loadImageCircle(getContext(), status.thumbIconUrl, avatar, R.drawable.room_seat_empty);
        name.setText(status.nickName);
    }

    /**
     * Any parse failure yields 0, whether seatId is null, blank or not numeric, so such a seat is
     * labelled as number 0.
     */
    private static int seatNumber(MicStatus status) {
        try {
            return Integer.parseInt(status.seatId);
        } catch (Exception e) {
            return 0;
        }
    }
}
