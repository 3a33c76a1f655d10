/*
 * Binds each skill entry to a row showing its name, its price followed by a unit string, and an
 * optional image, and highlights one chosen row. The caller keeps the choice in selectPos, and the
 * row background is picked again on every bind, so a change to selectPos shows only after the
 * affected rows are rebound.
 */
package com.ralrorex.happy.module.order.adapter;

import android.text.TextUtils;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;

import java.util.List;

/**
* @description 预约技能
*/

public class AppointmentServerAdapter extends BaseQuickAdapter<AuthPlayInfo, BaseViewHolder> {


    /**
     * Position of the highlighted row, compared against the holder's adapter position; -1 matches
     * no row, so nothing is highlighted until the caller sets it.
     */
    public int selectPos = -1;


    public AppointmentServerAdapter(int layoutResId, List<AuthPlayInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AuthPlayInfo item) {

        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_name, item.skillName);
        // The amount is joined directly to the server_price string, so an orderAmount of 30 shows
        // as 30 followed by that text.
        helper.setText(R.id.tv_price, item.orderAmount + mContext.getString(R.string.server_price));

        // When skillUrl is null or empty, no image load is started for the iv view.
        if (!TextUtils.isEmpty(item.skillUrl)) {
            ImageLoad.loadImage(mContext, item.skillUrl, helper.getView(R.id.iv));
        }

        LinearLayout ll_item = helper.getView(R.id.ll_item);

        // Both branches set a background, so a recycled row never keeps the highlight of the row
        // it showed before.
        if (selectPos == helper.getAdapterPosition()) {
            ll_item.setBackgroundResource(R.drawable.appointment_item_bg_select);
        } else {
            ll_item.setBackgroundResource(R.drawable.shape_shadow_white_r_20);
        }
    }

}
