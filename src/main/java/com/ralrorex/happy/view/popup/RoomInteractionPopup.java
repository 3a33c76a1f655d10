/*
 * Shows a four-column grid of interactions for one seated user and turns a tapped cell into a
 * SocketInteractionBean for the listener. The constructor wires the grid to the shared actions
 * list and then starts loadActions, so the grid stays empty until the server answers. The answer
 * replaces actions on the UI thread, and the adapter reads that same list. A tap goes to give,
 * which copies the action and the seat's user into the bean; setListener must be called first, or
 * taps are dropped.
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
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.room.MicStatus;
import com.ralrorex.happy.model.bean.room.RoomAction;
import com.ralrorex.happy.model.bean.room.reponse.HttpResponseRoomAction;
import com.ralrorex.happy.network.socket.SocketInteractionBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Interactions a user can play on a seated user: loads the room's interaction list and hands the
 * chosen one, addressed from me to the seat's user, to the listener.
 */
public class RoomInteractionPopup extends BasePopupWindow {

    /**
     * The popup only builds the bean; whatever is done with it afterwards is up to the
     * implementer.
     */
    public interface onListener {
        void giveInterActionNotify(SocketInteractionBean bean);
    }

    /**
     * The seat whose user receives the interaction; when it is null, give does nothing.
     */
    private final MicStatus status;
    /**
     * Written only by the network callback and read by the adapter, both on the UI thread.
     */
    private final List<RoomAction> actions = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private onListener mListener;

    public RoomInteractionPopup(Context context, String roomId, MicStatus status) {
        super(context);
        this.status = status;
        RecyclerView rvAction = findViewById(R.id.rv_action);
        // Four interactions per row.
        rvAction.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to
                // hold the inflated cell.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_enjoy, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                RoomAction action = actions.get(position);
                ImageLoad.loadImage(getContext(), action.emUrl, (ImageView) holder.itemView.findViewById(R.id.iv_enjoy), -1);
                ((TextView) holder.itemView.findViewById(R.id.tv_enjoy_name)).setText(action.emName);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not captured at bind time, so the
                        // click picks the action now in that row even if the list changed after
                        // binding.
                        give(actions.get(holder.getAdapterPosition()));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return actions.size();
            }
        };
        rvAction.setAdapter(adapter);
        // Runs last, so the adapter it notifies already exists when the response arrives.
        loadActions(roomId);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_interaction);
    }

    public void setListener(onListener listener) {
        mListener = listener;
    }

    private void loadActions(String roomId) {
        JsonObject jsonObject = new JsonObject();
        // The list is requested for my user id and the given room.
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("roomId", roomId);
        HttpUtil.doPost(HttpUtil.HOST_VOICE + "/voiceApi/gift/getEmoticonList", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                // The callback may arrive off the main thread, and the list and adapter may only
                // be changed on the UI thread.
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseRoomAction response = HttpUtil.parseData(result, HttpResponseRoomAction.class);
                        // The list is cleared before adding, so a null response or null data
                        // leaves an empty grid instead of stale cells.
                        actions.clear();
                        if (response != null && response.getData() != null) {
                            actions.addAll(response.getData());
                        }
                        adapter.notifyDataSetChanged();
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

    private void give(RoomAction action) {
        // With no listener or no seat, the tap is ignored.
        if (mListener == null || status == null) {
            return;
        }
        SocketInteractionBean bean = new SocketInteractionBean();
        bean.faceName = action.emName;
        bean.fromUserId = UserCache.userId;
        // Precondition: the seat's userId must be decimal text, or parseInt throws
        // NumberFormatException.
        bean.toUserId = Integer.parseInt(status.userId);
        // The four animation fields are copied unchanged from the chosen action.
        bean.moveAnimToLeft = action.moveAnimToLeft;
        bean.moveAnimToRight = action.moveAnimToRight;
        bean.endAnimToLeft = action.endAnimToLeft;
        bean.endAnimToRight = action.endAnimToRight;
        mListener.giveInterActionNotify(bean);
    }
}
