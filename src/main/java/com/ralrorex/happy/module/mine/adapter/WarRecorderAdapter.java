/*
 * Shows one row per game record with the game name, time, a win or lose icon and a horizontal
 * strip of the players' avatars. Each bind builds a fresh layout manager and
 * `WarRecorderIconAdapter` over the record's player list. A tap on an avatar opens that player's
 * profile page.
 */
package com.ralrorex.happy.module.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.user.WarRecorderInfo;
import com.ralrorex.happy.module.mine.UserInfoActivity;

import java.util.List;

public class WarRecorderAdapter extends BaseQuickAdapter<WarRecorderInfo, BaseViewHolder> {
    public WarRecorderAdapter(int layoutResId, List<WarRecorderInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Only the layout id and data are passed on. Images and strings use the base class's
     * `mContext`.
     */
    public WarRecorderAdapter(Context context, int item_list_recorder_total, List<WarRecorderInfo> data) {
        super(item_list_recorder_total, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WarRecorderInfo item) {
        if(item==null) return;
        helper.setText(R.id.tv_name,item.gameName);
        helper.setText(R.id.tv_time,item.createTime);


        // A `userResult` of exactly 1 shows the win icon. Any other value shows the lose icon.
        ImageLoad.loadImage(mContext, item.userResult==1?R.mipmap.win_ic:R.mipmap.lose_ic, (ImageView) helper.getView(R.id.iv_result));
        RecyclerView recyclerView=helper.getView(R.id.rv_user);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        WarRecorderIconAdapter adapter = new WarRecorderIconAdapter(R.layout.war_recorder_user_item,item.list);
        recyclerView.setAdapter(adapter);
        // The listener captures this row's item, so the tapped position indexes into this record's
        // own player list.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Appending "" turns the numeric user id into the String that `start` receives.
                UserInfoActivity.start(mContext,item.list.get(position).userId+"");
            }
        });
    }
}
