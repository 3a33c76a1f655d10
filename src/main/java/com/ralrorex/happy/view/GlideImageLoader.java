package com.ralrorex.happy.view;

import android.content.Context;
import android.widget.ImageView;

import com.ralrorex.happy.glide.ImageLoad;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the banner's pictures (URLs) with the app's image loader; placeholder is the drawable
 * shown until one has loaded, -1 for none.
 */
public class GlideImageLoader extends ImageLoader {

    private final int placeholder;

    public GlideImageLoader() {
        this(-1);
    }

    public GlideImageLoader(int placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoad.loadImage(context, String.valueOf(path), imageView, placeholder);
    }
}
