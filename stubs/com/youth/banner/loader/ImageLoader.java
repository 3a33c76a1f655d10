// Stand-in for Banner 1.4 (ImageLoader): written for this project from its callers.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** A loader whose pages are plain ImageViews; subclasses only implement displayImage. */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
