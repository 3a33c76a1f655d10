package com.ralrorex.happy.custom_view.recyclerview_gallery;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sizes the cards of a gallery adapter: each card is as wide as the list less room for the
 * neighbours' edges (showLeftCardWidth + pagePadding on each side, in dp); the first and last
 * cards get an outer margin so they can be centred too.
 */
public class AdapterMeasureHelper {

    private int mPagePadding = 15;
    private int mShowLeftCardWidth = 15;

    public void setPagePadding(int pagePadding) {
        mPagePadding = pagePadding;
    }

    public void setShowLeftCardWidth(int showLeftCardWidth) {
        mShowLeftCardWidth = showLeftCardWidth;
    }

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        int width = parent.getWidth() > 0 ? parent.getWidth() : ScreenUtil.getScreenWidth(parent.getContext());
        lp.width = width - ScreenUtil.dip2px(itemView.getContext(), 2 * (mPagePadding + mShowLeftCardWidth));
        itemView.setLayoutParams(lp);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int padding = ScreenUtil.dip2px(itemView.getContext(), mPagePadding);
        int leftMargin = position == 0 ? padding + ScreenUtil.dip2px(itemView.getContext(), mShowLeftCardWidth) : 0;
        int rightMargin = position == itemCount - 1 ? padding + ScreenUtil.dip2px(itemView.getContext(), mShowLeftCardWidth) : 0;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        lp.setMargins(leftMargin, 0, rightMargin, 0);
        itemView.setPadding(padding, 0, padding, 0);
        itemView.setLayoutParams(lp);
    }
}
