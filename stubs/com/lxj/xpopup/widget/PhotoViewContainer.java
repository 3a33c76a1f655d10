// Stand-in for XPopup (PhotoViewContainer): written for this project from its callers.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame that holds the image pager. */
public class PhotoViewContainer extends FrameLayout {

    public PhotoViewContainer(Context context) {
        super(context);
    }

    public PhotoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
