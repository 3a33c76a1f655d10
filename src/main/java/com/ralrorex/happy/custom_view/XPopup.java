package com.ralrorex.happy.custom_view;

import android.content.Context;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

/**
 * The app's entry point to its own full-screen image viewer.
 */
public class XPopup {

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Opens at currentPosition. isInfinite and the placeholder options are not supported by
         * this viewer (every caller passes false and -1/0/0).
         */
        public ImageViewerPopupView asImageViewer(ImageView srcView, int currentPosition, List<Object> urls,
                                                  boolean isInfinite, boolean isShowPlaceholder,
                                                  int placeholderColor, int placeholderStroke, int placeholderRadius,
                                                  boolean isShowSaveBtn, OnSrcViewUpdateListener srcViewUpdateListener,
                                                  XPopupImageLoader imageLoader) {
            return new ImageViewerPopupView(context, urls, currentPosition, isShowSaveBtn,
                    srcViewUpdateListener, imageLoader);
        }
    }
}
