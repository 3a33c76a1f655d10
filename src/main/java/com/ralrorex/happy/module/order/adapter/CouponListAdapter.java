/*
 * Binds each coupon to a card showing its category, discount, spend threshold, expiry day and a
 * use button whose look depends on couponStatus. Only usable coupons register the button as a
 * child click, so the owner's item-child click listener hears taps from those rows alone.
 */
package com.ralrorex.happy.module.order.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.CouponInfo;

import java.util.List;

/**
* @description 优惠卷 list
*/

public class CouponListAdapter extends BaseQuickAdapter<CouponInfo, BaseViewHolder> {


    public CouponListAdapter(int layoutResId, List<CouponInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponInfo item) {

        if (item == null) {
            return;
        }

        helper.setText(R.id.tv_desc, item.categoryName);
        helper.setText(R.id.tv_value, item.discount + "");
        // The threshold sits between the two strings, so a fullReduction of 100 reads as
        // server_for, 100, server_for_diamond.
        helper.setText(R.id.tv_option, mContext.getString(R.string.server_for) + item.fullReduction + mContext.getString(R.string.server_for_diamond));
        // Keeps the first ten characters as the date; expiresDate must be non-null and at least
        // ten characters long, or this throws.
        helper.setText(R.id.tv_time, ": "+item.expiresDate.substring(0,10));


        TextView tv_use = helper.getView(R.id.tv_use);
        tv_use.setText(mContext.getString(R.string.decorate_use));

        // Status 0 is usable; in the other branch, 1 shows the used label and any other value
        // shows the unusable label.
        if (item.couponStatus == 0) {//可用

            ImageLoad.loadImage(mContext, R.mipmap.quan_s, helper.getView(R.id.iv_cover));
            tv_use.setBackgroundResource(R.drawable.share_btn_red);
            tv_use.setText(mContext.getString(R.string.decorate_use));

            helper.addOnClickListener(R.id.tv_use);

        } else {//不可用
            tv_use.setBackgroundResource(R.drawable.share_btn_gray);
            // Clears the click listener a recycled row may still hold from a usable coupon, so
            // taps on this button do nothing.
            tv_use.setOnClickListener(null);
            ImageLoad.loadImage(mContext, R.mipmap.quan_d, helper.getView(R.id.iv_cover));
            if (item.couponStatus == 1) {
                tv_use.setText(mContext.getString(R.string.server_used));
            } else {
                tv_use.setText(mContext.getString(R.string.server_use_no));
            }

        }

    }


}
