package com.ralrorex.happy.custom_view.view.impl.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

/**
 * The moving part of an interaction: an effect that flies from the sender's seat to the
 * receiver's seat and then tells its callback, which removes the view.
 */
public class NormalAnimationView extends FrameLayout {

    public static final int NORMAL_ANIMATION_DURATION = 2000;

    public interface AnimationCallback {
        void onAnimationEnd();
    }

    private final SVGAImageView svgaView;
    private AnimationCallback mCallback;

    public NormalAnimationView(Context context) {
        super(context);
        svgaView = new SVGAImageView(context);
        addView(svgaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAnimationCallback(AnimationCallback callback) {
        mCallback = callback;
    }

    /**
     * start and end are window positions of the two avatars' centres; the view is centred on them,
     * less the status bar, since it lives below it. center is kept for the middle of the screen.
     */
    public void showAnimation(String moveAnimation, String endAnimation, Integer[] start, Integer[] end,
                              Integer[] center, long duration, int statusHeight) {
        setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(moveAnimation)) {
            try {
                new SVGAParser(getContext()).decodeFromURL(new URL(moveAnimation), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        svgaView.setVideoItem(videoItem);
                        svgaView.startAnimation();
                    }

                    @Override
                    public void onError() {
                    }
                }, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int half = getLayoutParams() != null && getLayoutParams().width > 0 ? getLayoutParams().width / 2 : 0;
        ObjectAnimator moveX = ObjectAnimator.ofFloat(this, "x", start[0] - half, end[0] - half);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(this, "y", start[1] - half - statusHeight, end[1] - half - statusHeight);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(moveX, moveY);
        set.setDuration(duration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                svgaView.stopAnimation(true);
                if (mCallback != null) {
                    mCallback.onAnimationEnd();
                }
            }
        });
        set.start();
    }
}
