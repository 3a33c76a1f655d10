/*
 * Binds each game entry to a row with its name and its cover image loaded through ImageLoad.
 */
package com.ralrorex.happy.module.game.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.game.GameList;

import java.util.List;

public class GameRoomListAdapter extends BaseQuickAdapter<GameList, BaseViewHolder> {

    public GameRoomListAdapter(int layoutResId, List<GameList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GameList item) {
        // A null item returns before anything is set, so a recycled row keeps the name and image
        // it last showed.
        if (item == null) return;
        holder.setText(R.id.tv_name, item.gameName);
        ImageView ivIcon = holder.getView(R.id.iv_icon);
        ImageLoad.loadImage(mContext, item.gameCover, ivIcon);
    }

}
