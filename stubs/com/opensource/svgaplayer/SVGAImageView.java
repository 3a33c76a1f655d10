// Stand-in for SVGAPlayer (SVGAImageView): written for this project from its callers.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that "plays" an SVGADrawable: a play lasts SVGAVideoEntity.DURATION_MS and then
 * ends with onFinished (posted, so a callback set right after startAnimation() still hears it).
 * No frames are drawn.
 */
public class SVGAImageView extends ImageView {

    private SVGACallback callback;
    private boolean clearsAfterStop = true;

    private final Runnable finish = () -> {
        if (clearsAfterStop) {
            setImageDrawable(null);
        }
        if (callback != null) {
            callback.onFinished();
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void startAnimation() {
        removeCallbacks(finish);
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        postDelayed(finish, SVGAVideoEntity.DURATION_MS);
    }

    /** Shows frame 0; with andPlay the animation starts from there. */
    public void stepToFrame(int frame, boolean andPlay) {
        stopAnimation(false);
        if (andPlay) {
            startAnimation();
        }
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        removeCallbacks(finish);
        if (clear) {
            setImageDrawable(null);
        }
    }
}
