package com.ralrorex.happy.module.room.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.network.bean.RoomWheelListBean;

import java.util.List;

/**
 * My wheel draw records: each prize won, with how many.
 */
public class WheelRecorderAdapter extends RecyclerView.Adapter<WheelRecorderAdapter.ViewHolder> {

    private final Context mContext;
    private final List<RoomWheelListBean.DataBean> mData;

    public WheelRecorderAdapter(Context context, List<RoomWheelListBean.DataBean> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_room_prize, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RoomWheelListBean.DataBean bean = mData.get(position);
        holder.name.setText(bean.giftName + " x" + bean.giftNum);
        ImageLoad.loadImage(mContext, bean.giftURL, holder.icon, -1);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_prize);
            name = itemView.findViewById(R.id.tv_prize);
        }
    }
}
