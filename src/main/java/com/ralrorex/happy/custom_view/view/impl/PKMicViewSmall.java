package com.ralrorex.happy.custom_view.view.impl;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A seat as the PK result shows it, small (the losing team): a PKMicView with a smaller avatar.
 */
public class PKMicViewSmall extends PKMicView {

    public PKMicViewSmall(Context context) {
        this(context, null);
    }

    public PKMicViewSmall(Context context, AttributeSet attrs) {
        super(context, attrs, 36);
    }
}
