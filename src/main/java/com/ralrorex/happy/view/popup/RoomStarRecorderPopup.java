package com.ralrorex.happy.view.popup;

import android.content.Context;

/**
 * My star draw records, paged as the bottle draw's, from the star draw's record path.
 */
public class RoomStarRecorderPopup extends RoomBottleRecorderPopupNew {

    /** The star draw's drawType, as its ranking names it. */
    public static final int STAR = 4;

    public RoomStarRecorderPopup(Context context) {
        super(context, STAR);
    }
}
