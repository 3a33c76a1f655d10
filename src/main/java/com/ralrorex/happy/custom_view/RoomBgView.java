/*
 * Layers an SVGA player over an image view to show a room background from a URL. The URL picks the
 * path: empty shows the built-in default, a name ending in ".svga" is decoded and played on top,
 * and anything else is loaded as an image. mUrl holds the latest request, which both skips
 * repeated calls and drops decodes that finish after a newer URL.
 */
package com.ralrorex.happy.custom_view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

/**
 * The room background: a picture, or an SVGA animation when the URL names one. With no URL the
 * default background shows.
 */
public class RoomBgView extends FrameLayout {

    private final ImageView ivBg;
    private final SVGAImageView svgaBg;
    private String mUrl;

    public RoomBgView(Context context) {
        this(context, null);
    }

    public RoomBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ivBg = new ImageView(context);
        ivBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The default shows from construction, so a view that never gets data still has a
        // background.
        ivBg.setImageResource(R.drawable.room_bg_default);
        addView(ivBg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        svgaBg = new SVGAImageView(context);
        svgaBg.setVisibility(GONE);
        // Added second, so it draws above the image when visible.
        addView(svgaBg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewData(final String url) {
        // The comparison handles null, so the first call with null or the same URL does nothing
        // and does not restart a decode.
        if (TextUtils.equals(url, mUrl)) {
            return;
        }
        // Recorded before the asynchronous decode so the completion callback can compare against
        // it.
        mUrl = url;
        if (TextUtils.isEmpty(url)) {
            svgaBg.setVisibility(GONE);
            ivBg.setImageResource(R.drawable.room_bg_default);
        } else if (url.endsWith(".svga")) {
            try {
                new SVGAParser(getContext()).decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        // A decode that finishes after a newer setViewData is discarded.
                        if (!TextUtils.equals(url, mUrl)) {
                            return;
                        }
                        svgaBg.setVisibility(VISIBLE);
                        svgaBg.setVideoItem(videoItem);
                        svgaBg.startAnimation();
                    }

                    @Override
                    public void onError() {
                        // Only the animation layer is hidden; the image view keeps whatever it
                        // showed before.
                        svgaBg.setVisibility(GONE);
                    }
                }, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            svgaBg.setVisibility(GONE);
            // The default background doubles as the loader's placeholder.
            ImageLoad.loadImage(getContext(), url, ivBg, R.drawable.room_bg_default);
        }
    }

    public void startAnimation() {
        // Resumes only when an animation is the current background.
        if (svgaBg.getVisibility() == VISIBLE) {
            svgaBg.startAnimation();
        }
    }

    public void stopAnimation() {
        // Passing false stops playback without clearing the frame.
        svgaBg.stopAnimation(false);
    }
}
