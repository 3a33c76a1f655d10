/*
 * Binds each business entry to a tile with its name and its icon loaded through ImageLoad.
 */
package com.ralrorex.happy.module.game.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.main.BusinessEntry;

import java.util.List;

public class HomeJumpAdapter extends BaseQuickAdapter<BusinessEntry, BaseViewHolder> {

    public HomeJumpAdapter(int layoutResId, List<BusinessEntry> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BusinessEntry item) {
        // A null item returns before anything is set, so a recycled tile keeps the text and image
        // it last showed.
        if (item == null) return;
        holder.setText(R.id.tv_name, item.name);
        ImageLoad.loadImage(mContext, item.iconUrl, (ImageView) holder.getView(R.id.iv));
    }
}
