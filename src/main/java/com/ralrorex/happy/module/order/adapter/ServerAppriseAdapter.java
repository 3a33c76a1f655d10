/*
 * Binds each user review to a row with the reviewer's name, time, comment text, avatar, sex icon
 * and star rating. Taps on the avatar are registered as a child click, so the owner's item-child
 * click listener receives them with the row position.
 */
package com.ralrorex.happy.module.order.adapter;

import android.text.TextUtils;
import android.widget.RatingBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.ServerApprise;

import java.util.List;

/**
* @description 陪玩评价
*/

public class ServerAppriseAdapter extends BaseQuickAdapter<ServerApprise, BaseViewHolder> {


    public ServerAppriseAdapter(int layoutResId, List<ServerApprise> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServerApprise item) {

        if (item == null) {
            return;
        }

        helper.setText(R.id.tv_name, item.nickName);
        helper.setText(R.id.tv_time, item.ctime);
        // An empty or null userAppraise is replaced with the server_ping_no text, so a review
        // without words still shows that text.
        helper.setText(R.id.tv_rate, TextUtils.isEmpty(item.userAppraise) ? mContext.getString(R.string.server_ping_no) : item.userAppraise);

        ImageLoad.loadImageCircle(mContext, item.thumbIconUrl, helper.getView(R.id.iv_icon));

        // Only a sex of 2 shows the female icon; 1, 0 or any other value shows the male icon.
        ImageLoad.loadImage(mContext, item.sex == 2 ? R.mipmap.ic_sex_woman : R.mipmap.ic_sex_man, helper.getView(R.id.iv_sex));


        RatingBar rab = helper.getView(R.id.rab);
        // userStar sets how many of the stars are filled, so a value of 4 fills four stars.
        rab.setRating(item.userStar);

        helper.addOnClickListener(R.id.iv_icon);
    }


}
