/*
 * Shows one row per game record with the game name and a win or lose icon. Null entries are
 * skipped.
 */
package com.ralrorex.happy.module.mine.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.WarRecorderInfo;

import java.util.List;

public class WarRecorderUserInfoAdapter extends BaseQuickAdapter<WarRecorderInfo, BaseViewHolder> {
    public WarRecorderUserInfoAdapter(int layoutResId, List<WarRecorderInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Only the layout id and data are passed on. The icon load uses the base class's `mContext`.
     */
    public WarRecorderUserInfoAdapter(Context context, int item_list_recorder_total, List<WarRecorderInfo> data) {
        super(item_list_recorder_total, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WarRecorderInfo item) {
        if(item==null) return;
        helper.setText(R.id.tv_name,item.gameName);

        // A `userResult` of exactly 1 shows the win icon. Any other value, including 0, shows the
        // lose icon.
        ImageLoad.loadImage(mContext, item.userResult==1?R.mipmap.win_ic:R.mipmap.lose_ic, (ImageView) helper.getView(R.id.iv_result));

    }
}
