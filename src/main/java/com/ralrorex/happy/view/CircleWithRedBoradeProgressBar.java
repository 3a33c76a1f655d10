/*
 * A ValueAnimator drives mProgress from a starting percentage up to 100, and each frame redraws an
 * arc that grows clockwise from twelve o'clock by progress × 3.6 degrees. startProgress cancels
 * any running animator before it builds a new one, so only one updates mProgress at a time. A
 * cancelled run leaves its listener silent, because its own cancel flag is set before the end
 * callback arrives.
 */
package com.ralrorex.happy.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralrorex.happy.R;

/**
 * The countdown ring around the "send again" button: a red arc that closes over the given time,
 * then tells its listener, unless it was cancelled first.
 */
public class CircleWithRedBoradeProgressBar extends View {

    public interface onListener {
        void countDownEnd();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mProgress;
    private ValueAnimator mAnimator;
    private onListener mListener;

    public CircleWithRedBoradeProgressBar(Context context) {
        this(context, null);
    }

    public CircleWithRedBoradeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPaint.setColor(getResources().getColor(R.color.room_progress_red));
    }

    public void setListener(onListener listener) {
        mListener = listener;
    }

    /**
     * Runs the ring from progress `from` (0-100) to full in `duration` milliseconds.
     */
    public void startProgress(int from, int duration) {
        // The old animator's cancel fires its onAnimationCancel, so it does not report an end for
        // a countdown that has been replaced.
        cancel();
        // For example, from 25 with duration 3000 draws the remaining three quarters of the ring
        // over three seconds.
        mAnimator = ValueAnimator.ofFloat(from, 100);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a Float because the animator was built with ofFloat.
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Each run gets its own listener and flag, so cancelling one run has no effect on the
            // next.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after onAnimationCancel too, so this flag is what
                // tells a natural end from a cancel.
                if (!cancelled && mListener != null) {
                    mListener.countDownEnd();
                }
            }
        });
        mAnimator.start();
    }

    public void cancel() {
        if (mAnimator != null) {
            // mProgress keeps its last value, so the arc stays drawn where it stopped until the
            // next start.
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mPaint.getStrokeWidth();
        // The oval is inset by a full stroke width. At density 2 the stroke is 8 px, so the oval
        // runs from 8 to width − 8.
        mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // The arc starts at -90, the top. Progress 50 sweeps 180 degrees, down to the bottom.
        canvas.drawArc(mRect, -90, 360 * mProgress / 100f, false, mPaint);
    }
}
