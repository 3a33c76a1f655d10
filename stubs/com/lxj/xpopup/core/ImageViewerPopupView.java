// Stand-in for XPopup (ImageViewerPopupView): written for this project from its callers.
package com.lxj.xpopup.core;

import android.content.Context;

/** Only used as a field type by the app; the app's image viewer is custom_view.ImageViewerPopupView. */
public class ImageViewerPopupView extends BasePopupView {

    public ImageViewerPopupView(Context context) {
        super(context);
    }
}
