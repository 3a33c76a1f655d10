/*
 * Shows room actions as icon-and-name entries and reports a tapped entry's position to a listener
 * set through setOnItemClick. Each icon loads from the entry's resId. The entry whose name equals
 * the charm_title string then gets a fixed white icon. While no listener is set, taps are ignored.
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
import com.ralrorex.happy.model.bean.room.ButtomBean;

import java.util.ArrayList;
import java.util.List;

public class RoomActionAdapter extends RecyclerView.Adapter<RoomActionAdapter.GiftViewHolder> {
    private List<ButtomBean> list;
    private Context mContext;
    public OnItemClick onItemClick;

    public interface OnItemClick{
        void onItemClick(int position);
    }

    public void setOnItemClick(OnItemClick onItemClick){
        this.onItemClick = onItemClick;

    }

    public RoomActionAdapter(Context mContext, List<ButtomBean> list) {
        this.list = new ArrayList<> ();
        this.mContext = mContext;
        // The caller's list itself is held, so later edits to it appear after the adapter is
        // notified.
        this.list = list;

    }

    @NonNull
    @Override
    public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GiftViewHolder(LayoutInflater.from (mContext).inflate (R.layout.item_room_bottom, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GiftViewHolder holder, int position) {
        ImageLoad.loadImage(mContext, list.get ( position ).resId,holder.mIvIcon);
        // The name is compared with the localized string. For the charm entry, a second load with
        // the white icon is started into the same view after the first.
        if(list.get(position).name.equals(mContext.getString(R.string.charm_title))){
            ImageLoad.loadImage(mContext, R.drawable.ic_room_meili_white,holder.mIvIcon);
        }
        holder.mTvGiftName.setText(list.get (position).name);
        // The listener is read at tap time, so one set after binding still receives taps. The
        // position passed is the one captured when the row was bound.
        holder.itemView.setOnClickListener(view -> {
            if(onItemClick!=null)
                onItemClick.onItemClick ( position );
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size ();
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvIcon;
        private TextView mTvGiftName;

        public GiftViewHolder(@NonNull View itemView) {
            super (itemView);
            // Views are looked up by id once per holder, here without the binding library.
            mIvIcon = itemView.findViewById (R.id.iv);
            mTvGiftName = itemView.findViewById (R.id.name);
        }
    }

}
