/*
 * Shows the room's faces from the presenter in a five-column grid and sends a tapped one through
 * ChatRoomManager.sendEnjoy. The seat passed at construction decides whether sending is allowed.
 * It is never looked up again, so a user who sits down after the panel opens still gets the
 * refusal. The host must be a RoomActivity, since onCreate reads the faces from its presenter.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.model.bean.room.MicStatus;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.network.bean.RoomEnjoyBean;
import com.ralrorex.happy.tool.room.ChatRoomManager;
import com.lxj.xpopup.core.BottomPopupView;
import com.module.tools.util.ToastUtil;

import java.util.List;

/**
 * The room's face panel. Faces show on the sender's seat, so only a seated user (seat not null)
 * may send one; the face goes out as its 1-based place in the list.
 */
public class RoomEnjoyPopup extends BottomPopupView {

    private final String roomId;
    private final MicStatus seat;

    public RoomEnjoyPopup(@NonNull Context context, String roomId, MicStatus seat) {
        super(context);
        this.roomId = roomId;
        this.seat = seat;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_room_enjoy;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView rvEnjoy = findViewById(R.id.rv_enjoy);
        rvEnjoy.setLayoutManager(new GridLayoutManager(getContext(), 5));
        List<RoomEnjoyBean> beans = ((RoomActivity) getContext()).getPresenter().getEnjoyBeans();
        rvEnjoy.setAdapter(new EnjoyAdapter(beans));
    }

    private void sendEnjoy(int position) {
        // With no seat the user gets a toast, and the panel stays open.
        if (seat == null) {
            ToastUtil.show(getContext().getString(R.string.room_enjoy_need_seat));
            return;
        }
        // Example: the third face, at adapter position 2, goes out as 3.
        ChatRoomManager.sendEnjoy(roomId, position + 1);
        dismiss();
    }

    private class EnjoyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<RoomEnjoyBean> beans;

        EnjoyAdapter(List<RoomEnjoyBean> beans) {
            this.beans = beans;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_enjoy, parent, false);
            // A bare holder: the views are looked up again on each bind instead of being cached.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            RoomEnjoyBean bean = beans.get(position);
            ((ImageView) holder.itemView.findViewById(R.id.iv_enjoy)).setImageResource(bean.getResourceId());
            ((TextView) holder.itemView.findViewById(R.id.tv_enjoy_name)).setText(bean.getName());
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at tap time rather than the bound one, so it follows any
                    // moves in the list since binding.
                    sendEnjoy(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list from the presenter shows an empty grid.
            return beans == null ? 0 : beans.size();
        }
    }
}
