package com.ralrorex.happy.custom_view;

/**
 * Told by the image viewer which picture it now shows, so the caller can point the viewer at the
 * matching source view.
 */
public interface OnSrcViewUpdateListener {

    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
