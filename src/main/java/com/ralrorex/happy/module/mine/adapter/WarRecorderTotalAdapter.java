/*
 * Shows one summary row per game with its name, total count, win rate text and cover image.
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

public class WarRecorderTotalAdapter extends BaseQuickAdapter<WarRecorderInfo, BaseViewHolder> {
    public WarRecorderTotalAdapter(int layoutResId, List<WarRecorderInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Only the layout id and data are passed on. Images use the base class's `mContext`.
     */
    public WarRecorderTotalAdapter(Context context, int item_list_recorder_total, List<WarRecorderInfo> data) {
        super(item_list_recorder_total, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WarRecorderInfo item) {
        // Null entries leave the row's views as they were.
        if(item==null) return;
        helper.setText(R.id.tv_name,item.gameName);
        // Appending "" passes a String. The int would otherwise select the `setText` overload that
        // takes a resource id.
        helper.setText(R.id.tv_total,item.num+"");
        // The win rate is shown exactly as the record holds it, with no formatting here.
        helper.setText(R.id.tv_victory,item.winRate);

        ImageLoad.loadImage(mContext, item.coverUrl, (ImageView) helper.getView(R.id.iv_icon));

    }
}
