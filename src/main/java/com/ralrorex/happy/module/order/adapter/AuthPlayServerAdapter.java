/*
 * Binds each skill entry to a row with its name, price, image and an on/off switch that mirrors
 * serviceButton. Taps on the switch and the image are not handled here. They are registered as
 * child clicks, so the owner's item-child click listener receives them with the row position and
 * can change the entry and rebind it.
 */
package com.ralrorex.happy.module.order.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;

import java.util.List;

public class AuthPlayServerAdapter extends BaseQuickAdapter<AuthPlayInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, AuthPlayInfo item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_name, item.skillName);
        helper.setText(R.id.tv_price, item.orderAmount + "");

        ImageView iv_switch = helper.getView(R.id.iv_switch);

        ImageLoad.loadImage(mContext, item.skillUrl, helper.getView(R.id.iv));

        // Only a serviceButton of 1 shows the switch as selected; 0 or any other value shows it
        // off.
        iv_switch.setSelected(item.serviceButton == 1);

        helper.addOnClickListener(R.id.iv_switch);
        helper.addOnClickListener(R.id.iv);

    }

    public AuthPlayServerAdapter(int layoutResId, List<AuthPlayInfo> data) {
        super(layoutResId, data);
    }

    /**
     * The Context argument is not used; this behaves like the two-argument constructor.
     */
    public AuthPlayServerAdapter(Context activity, int layoutResId, List<AuthPlayInfo> data) {
        super(layoutResId, data);
    }

}
