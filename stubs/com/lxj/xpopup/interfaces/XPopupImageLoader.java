// Stand-in for XPopup (XPopupImageLoader): written for this project from its callers.
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

public interface XPopupImageLoader {

    void loadImage(int position, Object uri, ImageView imageView);

    /** The image as a local file (e.g. for saving it), or null if it cannot be fetched. */
    File getImageFile(Context context, Object uri);
}
