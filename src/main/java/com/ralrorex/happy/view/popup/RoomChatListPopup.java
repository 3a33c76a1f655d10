/*
 * Loads my conversation list from the server each time the popup shows and displays the non-group
 * ones, each with name, last message and an unread badge. getData posts the user id to
 * HttpUtil.GETNOTICELIST and parses the response's data as a list of ChatListBean. On the UI
 * thread it then rebuilds the shared chats list that ChatAdapter reads. A tap closes this popup
 * and asks the hosting RoomActivity to open that conversation, so the popup must be shown from a
 * RoomActivity.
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

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.module.tools.util.ToastUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.network.bean.MessageListBean;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * The private conversations, opened from the room: my one-to-one chats, each with its last
 * message and unread count. A tap opens the conversation inside the room (RoomChatPopup).
 */
public class RoomChatListPopup extends BasePopupWindow {

    /**
     * Backing list of ChatAdapter. It is changed only inside runOnUiThread, followed by
     * notifyDataSetChanged.
     */
    private final List<MessageListBean.DataBean.ChatListBean> chats = new ArrayList<>();
    private final ChatAdapter adapter = new ChatAdapter();
    private final TextView tvEmpty;

    public RoomChatListPopup(Context context) {
        super(context);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.room_user_chat);
        tvEmpty = findViewById(R.id.tv_chat_empty);
        RecyclerView rvChats = findViewById(R.id.rv_chat_list);
        rvChats.setLayoutManager(new LinearLayoutManager(context));
        rvChats.setAdapter(adapter);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_room_chat_list);
    }

    /** Each time it shows, the list is read again. */
    @Override
    public void onShowing() {
        getData();
    }

    private void getData() {
        JsonObject obj = new JsonObject();
        obj.addProperty("userId", UserCache.userId);
        HttpUtil.doPost(HttpUtil.GETNOTICELIST, obj.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                BaseHttpResponse response = HttpUtil.parseData(result, BaseHttpResponse.class);
                List<MessageListBean.DataBean.ChatListBean> list = JsonUtil.getBean(response.data,
                        new TypeToken<List<MessageListBean.DataBean.ChatListBean>>() {
                        }.getType());
                // The list and the adapter are touched only inside the hosting activity's
                // runOnUiThread, so the RecyclerView sees the change on the UI thread.
                getContext().runOnUiThread(() -> {
                    // Cleared before filling, so a reload replaces the list instead of appending
                    // to it. A null parse result leaves the list empty and shows the empty text.
                    chats.clear();
                    if (list != null) {
                        // Group chats stay in the messages tab; the room shows private ones.
                        for (MessageListBean.DataBean.ChatListBean chat : list) {
                            if (chat.getSort() != 2) {
                                chats.add(chat);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The empty text follows the filtered count, so a list holding only group
                    // chats still shows it.
                    tvEmpty.setVisibility(chats.isEmpty() ? View.VISIBLE : View.GONE);
                });
            }

            @Override
            public void onFailure(String message) {
                // A failed request shows the message and leaves the last loaded list in place.
                getContext().runOnUiThread(() -> ToastUtil.show(message));
            }
        });
    }

    private class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView message;
            final TextView unread;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_chat_name);
                message = itemView.findViewById(R.id.tv_chat_message);
                unread = itemView.findViewById(R.id.tv_chat_unread);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_chat_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            MessageListBean.DataBean.ChatListBean chat = chats.get(position);
            holder.name.setText(chat.getAlias());
            holder.message.setText(chat.getLastMessage());
            // A zero count hides the badge. The text is set anyway, so a recycled row always
            // carries its own count.
            holder.unread.setVisibility(chat.getUnreadNum() > 0 ? View.VISIBLE : View.GONE);
            holder.unread.setText(String.valueOf(chat.getUnreadNum()));
            holder.itemView.setOnClickListener(v -> {
                // Closes before opening the conversation so the two popups do not stack. The cast
                // requires a RoomActivity host.
                dismiss();
                ((RoomActivity) getContext()).showChatPopup(chat.getTargetId());
            });
        }

        @Override
        public int getItemCount() {
            return chats.size();
        }
    }
}
