/*
 * Binds one user slot of a game room, showing either a circular avatar or the slot's 1-based
 * number.
 */
package com.ralrorex.happy.module.game.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.game.GameRoomUser;

import java.util.List;

public class GameRoomIconAdapter extends BaseQuickAdapter<GameRoomUser, BaseViewHolder> {

    public GameRoomIconAdapter(int layoutResId, List<GameRoomUser> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GameRoomUser item) {
        if (item == null) return;
        // A slot counts as empty when it has no avatar URL or a userId of 0. Its number comes from
        // the adapter position, so the third slot shows 3 whatever the earlier slots hold.
        if (item.thumbIconUrl == null || item.userId == 0) {
            holder.getView(R.id.iv_icon).setVisibility(View.GONE);
            holder.getView(R.id.tv_num).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_num, (holder.getAdapterPosition() + 1) + "");
        } else {
            ImageLoad.loadImageCircle(mContext, item.thumbIconUrl, (ImageView) holder.getView(R.id.iv_icon));
            holder.getView(R.id.iv_icon).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_num).setVisibility(View.GONE);
        }
    }

}
