/*
 * Shows each skill entry as a row with its name and image, and wires no clicks of its own.
 */
package com.ralrorex.happy.module.order.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;

import java.util.List;

public class AuthPlayAdapter extends BaseQuickAdapter<AuthPlayInfo, BaseViewHolder> {


    public AuthPlayAdapter(int layoutResId, List<AuthPlayInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AuthPlayInfo item) {

        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_name, item.skillName);
        // skillUrl goes to ImageLoad without an emptiness check, so null or empty values are left
        // to ImageLoad to handle.
        ImageLoad.loadImage(mContext, item.skillUrl, helper.getView(R.id.iv));
    }


}
