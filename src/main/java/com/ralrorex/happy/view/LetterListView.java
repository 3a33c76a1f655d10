/*
 * Each entry of mItemList is drawn centred in a slot of height getHeight() / length, and a touch's
 * y position is mapped back to the same slot. mChoose remembers the slot last reported during one
 * gesture, so the listener hears a letter only when the finger enters it. Lifting or cancelling
 * clears mChoose, so the next touch reports again, even on the same letter. An empty list draws
 * nothing and leaves touches to the default handling.
 */
package com.ralrorex.happy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter bar beside the address book: the letters of setmItemList drawn top to bottom, each
 * in an equal share of the height. Touching or dragging over a letter reports it once per change.
 */
public class LetterListView extends View {

    private String[] mItemList = new String[0];
    private OnTouchingLetterChangedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter has been chosen in the current gesture.
     */
    private int mChoose = -1;

    public LetterListView(Context context) {
        this(context, null);
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.parseColor("#666666"));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 11);
    }

    public void setmItemList(String[] itemList) {
        // Null becomes an empty array, so onDraw and onTouchEvent can read the length without a
        // null check.
        mItemList = itemList == null ? new String[0] : itemList;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mItemList.length == 0) {
            return;
        }
        // For example, a height of 520 with 26 letters gives 20 px slots.
        float itemHeight = (float) getHeight() / mItemList.length;
        for (int i = 0; i < mItemList.length; i++) {
            // The baseline sits at three quarters of the slot. With 20 px slots, letter 2 is drawn
            // at 40 + 15 = 55.
            canvas.drawText(mItemList[i], getWidth() / 2f, itemHeight * i + itemHeight * 0.75f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero height would divide the y position by zero below.
        if (mItemList.length == 0 || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // y = 130 with height 520 and 26 letters gives 6.5, truncated to 6. A small
                // negative y such as -5 gives -0.25, which truncates to 0, the first letter. A y
                // below the bottom gives length or more and is rejected.
                int index = (int) (event.getY() / getHeight() * mItemList.length);
                if (index >= 0 && index < mItemList.length && index != mChoose) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onTouchingLetterChanged(mItemList[index]);
                    }
                }
                // Returning true claims the gesture, so the following MOVE and UP events come to
                // this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
