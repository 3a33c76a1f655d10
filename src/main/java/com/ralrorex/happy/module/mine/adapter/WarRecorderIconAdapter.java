/*
 * Shows each player in a war record as a circular avatar loaded from `thumbIconUrl`. Null entries
 * are skipped and leave the row's image as it was.
 */
package com.ralrorex.happy.module.mine.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.WarUserInfo;

import java.util.List;

public class WarRecorderIconAdapter extends BaseQuickAdapter<WarUserInfo, BaseViewHolder> {
    public WarRecorderIconAdapter(int layoutResId, List<WarUserInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WarUserInfo item) {
        if(item==null) return;
        ImageLoad.loadImageCircle(mContext, item.thumbIconUrl, (ImageView) helper.getView(R.id.icon));
    }
}
