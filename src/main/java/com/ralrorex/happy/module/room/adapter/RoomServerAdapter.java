/*
 * Shows AuthPlayInfo entries as labels with their skillName, marking the selected one through the
 * view's selected state and white text, while unselected entries get a purple-tinted color.
 */
package com.ralrorex.happy.module.room.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralrorex.happy.R;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;

import java.util.List;

public class RoomServerAdapter extends BaseQuickAdapter<AuthPlayInfo, BaseViewHolder> {

    public RoomServerAdapter(int layoutResId, List<AuthPlayInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AuthPlayInfo data) {
        // A null item is skipped, so its recycled row keeps whatever it showed before.
        if (data == null) {
            return;
        }
        TextView tvName = holder.getView(R.id.tv_room_server_type);
        tvName.setSelected(data.select);
        if(data.select){
            tvName.setTextColor(Color.parseColor("#ffffff"));
        }else{
            tvName.setTextColor(Color.parseColor("#FF968EFF"));
        }
        holder.setText(R.id.tv_room_server_type, data.skillName);
    }
}
