/*
 * Shows the mic queue of the current room, reloaded each time the popup shows and whenever the
 * room calls getQueueMcList. The response replaces mQueue on the UI thread, then refreshes the
 * rows and the join button's label. The join button joins or leaves depending on whether my id is
 * in the last loaded queue. Joining, leaving and inviting to a seat all go through the
 * RoomActivity presenter, so the context must be a RoomActivity.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.room.McQueue;
import com.ralrorex.happy.model.bean.room.reponse.HttpResponseMcQueue;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.network.bean.StartOrCancelQueueMcWriteBean;
import com.ralrorex.happy.tool.room.UserRoleUtil;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The mic queue of a room in queue mode: who waits, in order. A listener joins or leaves the
 * queue; hosts invite a waiting user to a seat.
 */
public class RoomQueueMcPopup extends BasePopupWindow {

    /**
     * The last loaded queue in server order; the rows, the numbering and isQueued all read it.
     */
    private final List<McQueue> mQueue = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    /**
     * Its label switches between join and leave after each load.
     */
    private final TextView tvJoin;

    public RoomQueueMcPopup(Context context) {
        super(context);
        RecyclerView rvQueue = findViewById(R.id.rv_queue);
        rvQueue.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_queue, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                McQueue item = mQueue.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText((position + 1) + ". " + item.nickName);
                View tvUp = holder.itemView.findViewById(R.id.tv_up);
                // The invite button shows only to the owner, a manager or a system role.
                tvUp.setVisibility(UserRoleUtil.isMasterOrManager() || UserRoleUtil.isSystem() ? View.VISIBLE : View.GONE);
                tvUp.setOnClickListener(new View.OnClickListener() {
                    // Invites the row's user, read at click time, by calling upMcOrDownMc with an
                    // empty first argument, 2 and that user id.
                    @Override
                    public void onClick(View v) {
                        ((RoomActivity) getContext()).getPresenter().upMcOrDownMc("", 2, mQueue.get(holder.getAdapterPosition()).userId);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mQueue.size();
            }
        };
        rvQueue.setAdapter(mAdapter);
        tvJoin = findViewById(R.id.tv_join);
        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartOrCancelQueueMcWriteBean bean = new StartOrCancelQueueMcWriteBean();
                bean.setRoomId(NewRoomManager.getInstance().getRoomId());
                bean.setUserId(String.valueOf(UserCache.userId));
                // Type 0 when my id is in the loaded queue, 1 when it is not; the choice rests on
                // the last load, not on a fresh check.
                bean.setType(isQueued() ? 0 : 1);
                ((RoomActivity) getContext()).getPresenter().startOrCancelQueueMc(bean);
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_queue);
    }

    @Override
    public void onShowing() {
        super.onShowing();
        getQueueMcList(NewRoomManager.getInstance().getRoomId());
    }

    private boolean isQueued() {
        for (McQueue item : mQueue) {
            // My numeric id is turned into text because each queue item holds its userId as a
            // String.
            if (String.valueOf(UserCache.userId).equals(item.userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reloads the queue; the room calls it when the queue changed.
     */
    public void getQueueMcList(String roomId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("roomId", roomId);
        HttpUtil.doPost(HttpUtil.HOST_VOICE + "/voiceApi/room/getMicList", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                // The callback may arrive off the main thread, and the list, adapter and label
                // must be changed on the UI thread.
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseMcQueue response = HttpUtil.parseData(result, HttpResponseMcQueue.class);
                        mQueue.clear();
                        // Null data leaves an empty queue, so the label falls back to join.
                        if (response.getDataBean() != null) {
                            mQueue.addAll(response.getDataBean());
                        }
                        mAdapter.notifyDataSetChanged();
                        // The label is set from the fresh list, after the rows are refreshed.
                        tvJoin.setText(isQueued() ? R.string.room_queue_leave : R.string.room_queue_join);
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(msg);
                    }
                });
            }
        });
    }
}
