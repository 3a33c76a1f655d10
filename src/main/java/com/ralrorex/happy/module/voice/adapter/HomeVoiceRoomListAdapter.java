/*
 * Binds a list of rooms owned by the caller to card views. The list is held by reference, so
 * callers change it and then call notifyDataSetChanged, as the voice tab and the search screen do.
 * Each bind fills a card's four views from one room and sets a click that hands that room to the
 * listener set at tap time.
 */
package com.ralrorex.happy.module.voice.adapter;

import android.app.Activity;
import android.text.TextUtils;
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

import java.util.List;

/**
 * Voice room cards: cover, name, online count and a lock mark for rooms with a password. A tap
 * goes to the listener, if one is set.
 */
public class HomeVoiceRoomListAdapter extends RecyclerView.Adapter<HomeVoiceRoomListAdapter.RoomHolder> {

    public interface OnRoomClickListener {
        void onRoomClick(RoomListBean.DataBean.ListBean room);
    }

    private final Activity mActivity;
    private final List<RoomListBean.DataBean.ListBean> mRooms;
    /**
     * May stay null; taps then do nothing.
     */
    private OnRoomClickListener mListener;

    public HomeVoiceRoomListAdapter(Activity activity, List<RoomListBean.DataBean.ListBean> rooms) {
        mActivity = activity;
        mRooms = rooms;
    }

    public void setOnRoomClickListener(OnRoomClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RoomHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RoomHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_home_voice_room, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RoomHolder holder, int position) {
        final RoomListBean.DataBean.ListBean room = mRooms.get(position);
        holder.name.setText(room.getRoomName());
        holder.online.setText(String.valueOf(room.getOnlineNum()));
        // Only isLock 1 shows the lock; any other value hides it, so a recycled card never keeps
        // an old lock mark.
        holder.lock.setVisibility(room.getIsLock() == 1 ? View.VISIBLE : View.GONE);
        // A null or empty URL loads the placeholder, so a recycled card never keeps the previous
        // room's cover.
        if (!TextUtils.isEmpty(room.getIconUrl())) {
            ImageLoad.loadImage(mActivity, room.getIconUrl(), holder.icon);
        } else {
            ImageLoad.loadImage(mActivity, R.drawable.start_image_placeholder, holder.icon);
        }
        // The lambda holds the room bound here and reads mListener when tapped, so a listener set
        // after binding still gets the tap.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRoomClick(room);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mRooms == null ? 0 : mRooms.size();
    }

    /**
     * Looks up the card's views once when it is inflated, so binding only sets values.
     */
    static class RoomHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final ImageView lock;
        final TextView name;
        final TextView online;

        RoomHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            lock = itemView.findViewById(R.id.iv_lock);
            name = itemView.findViewById(R.id.tv_room_name);
            online = itemView.findViewById(R.id.tv_online);
        }
    }
}
