/*
 * Stacks an SVGA player over an image view and shows one of them for a URL, an asset name or a
 * drawable id. mUrl records the latest request, and each asynchronous decode plays only if its
 * request is still the latest. startAnimation and stopAnimation only affect the animation layer.
 */
package com.ralrorex.happy.custom_view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ralrorex.happy.glide.ImageLoad;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Shows a decoration that is either an SVGA animation (url ending in .svga) or a plain image
 * (png/gif/webp), one view in front of the other.
 */
public class SvgaAndImageView extends FrameLayout {

    private final SVGAImageView mSvgaView;
    private final ImageView mImageView;
    private String mUrl;

    public SvgaAndImageView(Context context) {
        this(context, null);
    }

    public SvgaAndImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSvgaView = new SVGAImageView(context);
        // The last frame stays on screen after a stop.
        mSvgaView.setClearsAfterStop(false);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after the image view, so it draws on top.
        addView(mSvgaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewData(String url) {
        // Uses type 1 for callers that give none.
        setViewData(url, 1);
    }

    /**
     * type: how often an animation plays before it rests (it is kept for the callers' meaning; the
     * animation restarts on every startAnimation).
     */
    public void setViewData(String url, int type) {
        // Set first so callbacks from older decodes see they are stale.
        mUrl = url;
        // A null or empty URL hides both layers.
        if (TextUtils.isEmpty(url)) {
            mSvgaView.setVisibility(View.GONE);
            mImageView.setVisibility(View.GONE);
            return;
        }
        // The lower-cased test means "A.SVGA" counts as an animation too.
        if (url.toLowerCase().endsWith(".svga")) {
            mImageView.setVisibility(View.GONE);
            // The animation layer is shown before decoding finishes.
            mSvgaView.setVisibility(View.VISIBLE);
            try {
                new SVGAParser(getContext()).decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        // a later setViewData wins over a decode still running
                        if (TextUtils.equals(mUrl, url)) {
                            mSvgaView.setVideoItem(videoItem);
                            mSvgaView.startAnimation();
                        }
                    }

                    @Override
                    public void onError() {
                    }
                }, null);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        } else {
            mSvgaView.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
            // The image layer alone is shown for any other URL.
            ImageLoad.loadImage(getContext(), url, mImageView);
        }
    }

    public void startAnimation() {
        // Restarts only when the animation layer is the one shown.
        if (mSvgaView.getVisibility() == View.VISIBLE) {
            mSvgaView.startAnimation();
        }
    }

    public void stopAnimation() {
        mSvgaView.stopAnimation(false);
    }

    /**
     * An animation from the app's assets (a name ending in ".svga"), or else a drawable given as
     * its resource id in text.
     */
    public void setViewSvgaData(String assetOrResId) {
        // Shares mUrl with setViewData, so a call to either method makes the other's pending
        // decode stale.
        mUrl = assetOrResId;
        // A null argument takes the else branch.
        if (assetOrResId != null && assetOrResId.endsWith(".svga")) {
            mImageView.setVisibility(View.GONE);
            mSvgaView.setVisibility(View.VISIBLE);
            // Reads the file from the app's assets rather than over the network.
            new SVGAParser(getContext()).decodeFromAssets(assetOrResId, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Plays only if no newer request has replaced this one.
                    if (TextUtils.equals(mUrl, assetOrResId)) {
                        mSvgaView.setVideoItem(videoItem);
                        mSvgaView.startAnimation();
                    }
                }

                @Override
                public void onError() {
                }
            }, null);
        } else {
            mSvgaView.setVisibility(View.GONE);
            mImageView.setVisibility(View.VISIBLE);
            try {
                // Expects a resource id written as decimal text. Text such as "abc", or null,
                // throws NumberFormatException and clears the image.
                mImageView.setImageResource(Integer.parseInt(assetOrResId));
            } catch (NumberFormatException e) {
                mImageView.setImageDrawable(null);
            }
        }
    }
}
