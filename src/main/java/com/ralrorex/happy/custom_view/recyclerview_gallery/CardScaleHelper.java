/*
 * Makes a RecyclerView act as a card gallery. A LinearSnapHelper settles cards at the centre, and
 * a scroll listener both rescales visible cards and records the snapped card in mCurrentItemPos.
 * attachToRecyclerView must run first, because initWidth and scaling do nothing until
 * mRecyclerView is set. initWidth measures after layout and scrolls to the stored position.
 */
package com.ralrorex.happy.custom_view.recyclerview_gallery;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a horizontal RecyclerView of cards into a gallery: cards snap to the centre and the
 * neighbours shrink (to 0.9) with their distance from it. setCurrentItemPos picks the card shown
 * first; initWidth re-measures and scrolls to it.
 */
public class CardScaleHelper {

    private static final float SCALE = 0.9f;

    private RecyclerView mRecyclerView;
    private int mPagePadding = 15;
    private int mShowLeftCardWidth = 15;
    /**
     * Updated whenever scrolling stops, so it always names the last snapped card.
     */
    private int mCurrentItemPos;
    private int mCardGalleryWidth;
    /**
     * Gallery width minus 2*(padding + peek) dp. For example, with 1080 px, density 3 and 15+15
     * dp, it is 1080 - 180 = 900 px.
     */
    private int mOnePageWidth;
    private final LinearSnapHelper mSnapHelper = new LinearSnapHelper();

    public void setPagePadding(int pagePadding) {
        mPagePadding = pagePadding;
    }

    public void setShowLeftCardWidth(int showLeftCardWidth) {
        mShowLeftCardWidth = showLeftCardWidth;
    }

    public void setCurrentItemPos(int currentItemPos) {
        mCurrentItemPos = currentItemPos;
    }

    public int getCurrentItemPos() {
        return mCurrentItemPos;
    }

    public void attachToRecyclerView(final RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // After a fling settles, the snap helper's chosen view gives the card now
                    // centred.
                    View snap = mSnapHelper.findSnapView(recyclerView.getLayoutManager());
                    if (snap != null) {
                        mCurrentItemPos = recyclerView.getChildAdapterPosition(snap);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Rescales on every scroll step so the shrink follows the finger.
                scaleCards();
            }
        });
        mSnapHelper.attachToRecyclerView(recyclerView);
        initWidth();
    }

    public void initWidth() {
        if (mRecyclerView == null) {
            return;
        }
        // Posted so getWidth runs after layout; before layout it would be 0.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mCardGalleryWidth = mRecyclerView.getWidth();
                mOnePageWidth = mCardGalleryWidth - ScreenUtil.dip2px(mRecyclerView.getContext(), 2 * (mPagePadding + mShowLeftCardWidth));
                if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(mCurrentItemPos,
                            ScreenUtil.dip2px(mRecyclerView.getContext(), mShowLeftCardWidth));
                }
                scaleCards();
            }
        });
    }

    private void scaleCards() {
        // Skips scaling until initWidth has produced a positive page width.
        if (mRecyclerView == null || mOnePageWidth <= 0) {
            return;
        }
        float centre = mCardGalleryWidth / 2f;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            float childCentre = (child.getLeft() + child.getRight()) / 2f;
            // The distance is measured in page widths and capped at 1. For example, centre 540 and
            // child centre 990 give 450/900 = 0.5, which yields scale 1 - 0.1*0.5 = 0.95.
            float fraction = Math.min(1f, Math.abs(centre - childCentre) / mOnePageWidth);
            float scale = 1f - (1f - SCALE) * fraction;
            child.setScaleY(scale);
        }
    }
}
