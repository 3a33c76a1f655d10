/*
 * Shows one row per authorised skill with its name, finished order count, average star rating,
 * price and skill image. The pay view is always hidden.
 */
package com.ralrorex.happy.module.mine.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;

import java.util.List;

public class ServerListAdapter extends BaseQuickAdapter<AuthPlayInfo, BaseViewHolder> {

    public ServerListAdapter(int layoutResId, List<AuthPlayInfo> data) {
        super(layoutResId, data);
    }

    public int userId;

    @Override
    protected void convert(BaseViewHolder helper, AuthPlayInfo item) {
        // Null entries leave the row's views as they were.
        if(item==null) return;
        helper.setText(R.id.tv_name,item.skillName);
        // The order count is placed between two localised strings, so the wording around the
        // number comes from resources.
        helper.setText(R.id.num,mContext.getString(R.string.server_finish)+item.orderNum+mContext.getString(R.string.server_dan));
        helper.setText(R.id.tv_rate,item.avgStar);
        helper.setText(R.id.prices,item.orderAmount+mContext.getString(R.string.server_price));

        ImageLoad.loadImage(mContext, item.skillUrl, (ImageView) helper.getView(R.id.iv));
        // The pay view is set to GONE on every bind, so it never shows in this list.
        helper.getView(R.id.tv_pay).setVisibility(View.GONE);

    }

}
