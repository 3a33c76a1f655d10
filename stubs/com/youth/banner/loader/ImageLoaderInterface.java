// Stand-in for Banner 1.4 (ImageLoaderInterface): written for this project from its callers.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/** Makes the view for one banner page and shows one image in it. */
public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
