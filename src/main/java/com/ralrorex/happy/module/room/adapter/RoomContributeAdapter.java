/*
 * Lists the room ranking from fourth place on in a RecyclerView. Each row shows the place, a round
 * avatar, the nickname and the value of one RoomContributeBean.DataBean. The place number is not
 * read from the bean; it comes from the row's adapter position. The list is held by reference and
 * belongs to the caller.
 */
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
import com.ralrorex.happy.network.bean.RoomContributeBean;

import java.util.List;

/**
 * The room ranking from fourth place on: place, avatar, name and value. The top three are in
 * ContributeHeadView.
 */
public class RoomContributeAdapter extends RecyclerView.Adapter<RoomContributeAdapter.ViewHolder> {

    /** The list shows entries from this place on. */
    private static final int FIRST_PLACE = 4;

    private final Context mContext;
    /**
     * This list must already start at the fourth entry, since the adapter does not skip the top
     * three itself.
     */
    private final List<RoomContributeBean.DataBean> mData;

    public RoomContributeAdapter(Context context, List<RoomContributeBean.DataBean> data) {
        mContext = context;
        mData = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_room_contribute, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RoomContributeBean.DataBean bean = mData.get(position);
        // Adapter position 0 is fourth place, so the place shown is position + 4: position 2 shows
        // 6.
        holder.tvPlace.setText(String.valueOf(position + FIRST_PLACE));
        holder.tvName.setText(bean.getNickName());
        holder.tvValue.setText(String.valueOf(bean.getValue()));
        // The avatar loads as a circle from the thumbnail URL.
        ImageLoad.loadImageCircle(mContext, bean.getThumbIconUrl(), holder.ivIcon, -1);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvPlace;
        final ImageView ivIcon;
        final TextView tvName;
        final TextView tvValue;

        ViewHolder(View itemView) {
            super(itemView);
            tvPlace = itemView.findViewById(R.id.tv_place);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvValue = itemView.findViewById(R.id.tv_value);
        }
    }
}
