package com.ralrorex.happy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ralrorex.happy.module.message.adapter.ChatAdapter;

/**
 * The countdown ring of a game invitation in chat: the ring shrinks from full to empty while the
 * time left runs out, the given TextView shows the seconds left, and the listener hears the end.
 * The time left of each invitation is kept in ChatAdapter.mMapCountDown, so a row bound again
 * goes on from where it was.
 */
public class CircleProgressBar extends View {

    private static final long TOTAL_MILLIS = 60000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private CountDownTimer mTimer;
    private float mSweep = 360;
    private onListener mListener;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        mPaint.setColor(Color.parseColor("#2071FF"));
    }

    public void setListener(onListener listener) {
        mListener = listener;
    }

    /**
     * Starts (or restarts) counting down millisLeft for the invitation messageId.
     */
    public void startProgress(final String messageId, Long millisLeft, final TextView tvTime) {
        cancel();
        long left = millisLeft == null ? 0 : Math.max(0, millisLeft);
        setSweep(left);
        showSeconds(tvTime, left);
        mTimer = new CountDownTimer(left, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ChatAdapter.mMapCountDown.put(messageId, millisUntilFinished);
                setSweep(millisUntilFinished);
                showSeconds(tvTime, millisUntilFinished);
            }

            @Override
            public void onFinish() {
                mTimer = null;
                setSweep(0);
                showSeconds(tvTime, 0);
                if (mListener != null) {
                    mListener.countDownEnd();
                }
            }
        }.start();
    }

    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void setSweep(long millisLeft) {
        mSweep = 360f * Math.min(millisLeft, TOTAL_MILLIS) / TOTAL_MILLIS;
        invalidate();
    }

    private static void showSeconds(TextView tvTime, long millisLeft) {
        if (tvTime != null) {
            tvTime.setText((millisLeft + 999) / 1000 + "s");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mPaint.getStrokeWidth() / 2;
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mOval, -90, mSweep, false, mPaint);
    }

    public interface onListener {
        void countDownEnd();
    }
}
