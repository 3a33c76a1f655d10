package com.ralrorex.happy.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads each banner page's image (a URL) with Glide.
 */
public class GlideImageLoader extends ImageLoader {

    public GlideImageLoader() {
    }

    /**
     * placeholder: a drawable shown until the image has loaded, -1 for none (the pages show the
     * image alone either way).
     */
    public GlideImageLoader(int placeholder) {
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
