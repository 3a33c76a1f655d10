package com.ralrorex.happy.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.ralrorex.happy.R;

/**
 * Image loading through Glide. The three-argument forms show a plain placeholder while loading
 * and on failure; the forms with a placeholder argument use that drawable instead, and -1 (any
 * value not above 0) means no placeholder. Loads for an activity that is already destroyed are
 * skipped, since Glide refuses them.
 */
public class ImageLoad {

    private static final int DEFAULT_PLACEHOLDER = R.drawable.start_image_placeholder;

    public static void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView, DEFAULT_PLACEHOLDER);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        if (canLoad(context)) {
            withPlaceholder(Glide.with(context).load(url), placeholder).into(imageView);
        }
    }

    public static void loadImage(Context context, int resId, ImageView imageView) {
        if (canLoad(context)) {
            Glide.with(context).load(resId).into(imageView);
        }
    }

    public static void loadImageCircle(Context context, String url, ImageView imageView) {
        loadImageCircle(context, url, imageView, DEFAULT_PLACEHOLDER);
    }

    public static void loadImageCircle(Context context, String url, ImageView imageView, int placeholder) {
        if (canLoad(context)) {
            withPlaceholder(Glide.with(context).load(url), placeholder)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView);
        }
    }

    public static void loadImageCircle(Context context, int resId, ImageView imageView) {
        if (canLoad(context)) {
            Glide.with(context).load(resId).apply(RequestOptions.circleCropTransform()).into(imageView);
        }
    }

    /**
     * Loads an animated GIF and plays it.
     */
    public static void loadImagGif(Context context, String url, ImageView imageView) {
        loadImagGif(context, url, imageView, DEFAULT_PLACEHOLDER);
    }

    public static void loadImagGif(Context context, String url, ImageView imageView, int placeholder) {
        if (canLoad(context)) {
            withPlaceholder(Glide.with(context).asGif().load(url), placeholder).into(imageView);
        }
    }

    private static <T> RequestBuilder<T> withPlaceholder(RequestBuilder<T> builder, int placeholder) {
        if (placeholder > 0) {
            return builder.placeholder(placeholder).error(placeholder);
        }
        return builder;
    }

    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        return !(context instanceof Activity) || !((Activity) context).isDestroyed();
    }
}
