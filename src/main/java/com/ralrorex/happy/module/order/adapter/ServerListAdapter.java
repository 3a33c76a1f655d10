/*
 * Binds each companion entry to a card with name, online badge, ID, average rating, completed
 * order count, price, cover and sex icon. The pay button and the cover are registered as child
 * clicks, so the owner's item-child click listener decides what a tap does, using the row
 * position.
 */
package com.ralrorex.happy.module.order.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;

import java.util.List;

/**
* @description 选择陪玩
*/

public class ServerListAdapter extends BaseQuickAdapter<AuthPlayInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, AuthPlayInfo item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_name, item.nickName);
        // Only an online value of 1 shows the badge. Otherwise it is made INVISIBLE rather than
        // GONE, so the card keeps the same layout whether or not the user is online.
        if (item.online == 1) {
            helper.setText(R.id.tv_online, mContext.getString(R.string.server_online));
            helper.getView(R.id.ll_online).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.ll_online).setVisibility(View.INVISIBLE);
        }
        helper.setText(R.id.tv_id, "ID: " + item.userId);
        helper.setText(R.id.tv_rate, item.avgStar);
        // The count sits between two strings, so an orderNum of 12 reads as server_finish, 12,
        // server_dan.
        helper.setText(R.id.num, mContext.getString(R.string.server_finish) + item.orderNum + mContext.getString(R.string.server_dan));
        helper.setText(R.id.tv_prices, item.orderAmount + "");

        ImageLoad.loadImage(mContext, item.thumbIconUrl, helper.getView(R.id.iv_cover));

        // sex is compared as a string here; only "1" gives the male icon, and null or any other
        // value gives the female icon.
        ImageLoad.loadImage(mContext, item.sex != null && item.sex.equals("1") ? R.mipmap.ic_sex_man : R.mipmap.ic_sex_woman, helper.getView(R.id.iv_sex));

        helper.addOnClickListener(R.id.tv_pay);

        helper.addOnClickListener(R.id.iv_cover);


    }

    public ServerListAdapter(int layoutResId, List<AuthPlayInfo> data) {
        super(layoutResId, data);
    }

}
