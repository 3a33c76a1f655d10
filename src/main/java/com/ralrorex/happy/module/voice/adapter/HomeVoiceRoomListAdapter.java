package com.ralrorex.happy.module.voice.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.network.bean.RoomListBean;
import com.ralrorex.happy.tools.RoomInManager;

import java.util.List;

/**
 * Voice rooms on the home tab, two per row: cover and name; a tap enters the room.
 */
public class HomeVoiceRoomListAdapter extends RecyclerView.Adapter<HomeVoiceRoomListAdapter.ViewHolder> {

    private final Activity mActivity;
    private final List<RoomListBean.DataBean.ListBean> mList;

    public HomeVoiceRoomListAdapter(Activity activity, List<RoomListBean.DataBean.ListBean> list) {
        mActivity = activity;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_home_voice_room, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RoomListBean.DataBean.ListBean room = mList.get(position);
        holder.tvName.setText(room.getRoomName());
        ImageLoad.loadImage(mActivity, room.getRoomCover(), holder.ivCover);
        holder.itemView.setOnClickListener(v -> RoomInManager.getInstance(mActivity)
                .attemptEnterRoom("HomeVoiceRoomListAdapter", room.getRoomId(), null));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivCover;
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
