package com.ralrorex.happy.tool;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.ralrorex.happy.network.bean.PicBrowseResource;

import java.io.File;

/**
 * Image loader of the full-screen image viewers: an item is a url (String) or a
 * PicBrowseResource, loaded with Glide.
 */
public class ImageLoader implements XPopupImageLoader {

    @Override
    public void loadImage(int position, Object uri, ImageView imageView) {
        Glide.with(imageView).load(model(uri)).into(imageView);
    }

    /**
     * Fetches the image into Glide's cache and returns that file; blocks, so call it off the main
     * thread. Null when it cannot be fetched.
     */
    @Override
    public File getImageFile(Context context, Object uri) {
        try {
            return Glide.with(context).downloadOnly().load(model(uri)).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Object model(Object uri) {
        return uri instanceof PicBrowseResource ? ((PicBrowseResource) uri).getUrl() : uri;
    }
}
