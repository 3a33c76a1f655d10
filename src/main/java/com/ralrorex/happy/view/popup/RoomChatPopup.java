/*
 * Shows one private conversation in a bottom sheet and sends text to it through ChatRoomManager.
 * On show it takes over the chat socket's listener, remembering the old one, and asks the room's
 * presenter for the target's user info and the first page of records. The room then calls back
 * into refreshMessage and setUserInfo. Each incoming socket message from this conversation
 * triggers a full reload of that page rather than an append. On dismiss it hands the listener back
 * and posts RoomUnReadNum. The host must be a RoomActivity, since room() casts to it.
 */
package com.ralrorex.happy.view.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.module.tools.util.ToastUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.RoomUnReadNum;
import com.ralrorex.happy.model.bean.room.RoomUserInfo;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.network.bean.GetChatRecordBean;
import com.ralrorex.happy.network.socket.SocketChatEnterBean;
import com.ralrorex.happy.network.socket.SocketChatReceiverBean;
import com.ralrorex.happy.socketmanager.WebSocketRoomAndChatClient;
import com.ralrorex.happy.socketmanager.WsManagerRoomAndChat;
import com.ralrorex.happy.tool.room.ChatRoomManager;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.live.proto.c10002msg.C10002;
import com.lxj.xpopup.core.BottomPopupView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A private conversation with one user, inside the room. The room loads its pages
 * (RoomPresenter.getRecordList → refreshMessage) and the user's card (→ setUserInfo). While it
 * shows, it listens to the chat socket: a message of this conversation reloads it.
 */
public class RoomChatPopup extends BottomPopupView implements WebSocketRoomAndChatClient.onChatListener {

    /** The other user's id. */
    private final int targetId;
    /**
     * The page being shown; refreshMessage replaces it as a whole and MessageAdapter reads it.
     */
    private final List<GetChatRecordBean.DataBean.ListBean> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    private RecyclerView rvMessages;
    private EditText etMessage;
    /** Whoever listened to the chat socket before this popup; it gets it back on dismiss. */
    private WebSocketRoomAndChatClient.onChatListener previousListener;

    public RoomChatPopup(@NonNull Context context, int targetId) {
        super(context);
        this.targetId = targetId;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_room_chat;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.room_user_chat);
        rvMessages = findViewById(R.id.rv_chat_message);
        rvMessages.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMessages.setAdapter(adapter);
        etMessage = findViewById(R.id.et_chat_message);
        findViewById(R.id.tv_chat_send).setOnClickListener(v -> send());
    }

    @Override
    protected void onShow() {
        super.onShow();
        WebSocketRoomAndChatClient ws = WsManagerRoomAndChat.getInstance().ws;
        if (ws != null) {
            // Saved before replacing, so onDismiss can restore whoever listened before. With no
            // socket there is nothing to take over, and no messages arrive here.
            previousListener = ws.mOnChatListener;
            ws.setOnChatListener(this);
        }
        room().getPresenter().roomUserInfo(String.valueOf(targetId));
        load();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        WebSocketRoomAndChatClient ws = WsManagerRoomAndChat.getInstance().ws;
        // Restores only if this popup is still the listener; anything that took over in the
        // meantime is left in place.
        if (ws != null && ws.mOnChatListener == this) {
            ws.setOnChatListener(previousListener);
        }
        // Reading the conversation cleared its unread messages: the room's badge is read again.
        EventBus.getDefault().post(new RoomUnReadNum());
    }

    private RoomActivity room() {
        return (RoomActivity) getContext();
    }

    private void load() {
        // Asks for page 1 only, so each reload replaces the shown messages with the newest page.
        room().getPresenter().getRecordList(1, targetId);
    }

    /** Sends the typed text; an empty one is refused with a toast and nothing is sent. */
    private void send() {
        String text = etMessage.getText().toString();
        // Whitespace-only text is refused too, although non-empty text is sent untrimmed.
        if (TextUtils.isEmpty(text.trim())) {
            ToastUtil.show(getContext().getString(R.string.chat_empty_message));
            return;
        }
        if (ChatRoomManager.sendText(1, targetId, text, StringUtils.sendMessageId(String.valueOf(UserCache.userId)))) {
            // The field is cleared only when sendText reports success, so text that was not sent
            // stays for another try.
            etMessage.setText("");
        }
    }

    /** A page of the conversation, loaded by the room: the newest page, oldest message first. */
    public void refreshMessage(GetChatRecordBean bean) {
        GetChatRecordBean.DataBean data = bean.getData();
        messages.clear();
        if (data != null && data.getList() != null) {
            messages.addAll(data.getList());
        }
        adapter.notifyDataSetChanged();
        if (!messages.isEmpty()) {
            // Scrolls to the last item, the newest message, after every load.
            rvMessages.scrollToPosition(messages.size() - 1);
        }
    }

    /** A user card opened while the conversation shows. */
    public void setUserInfo(RoomUserInfo userInfo) {
        ((TextView) findViewById(R.id.tv_title)).setText(userInfo.nickName);
    }

    @Override
    public void chatSendResult(int result, long recordId, String error) {
        // A non-zero result counts as a failure. The toast is posted through the view so it runs
        // on the UI thread.
        if (result != 0) {
            post(() -> ToastUtil.show(error));
        }
    }

    @Override
    public void chatMessageReceiver(SocketChatReceiverBean bean) {
        String from = bean.getUserId();
        // A message whose sender is the target or me reloads the page, unless its sort is 2, the
        // value the chat list treats as a group chat. Messages from anyone else are ignored.
        if (bean.getSort() != 2 && (String.valueOf(targetId).equals(from) || String.valueOf(UserCache.userId).equals(from))) {
            post(this::load);
        }
    }

    /**
     * The remaining socket events concern chat entry and games, which this popup does not show, so
     * they do nothing here.
     */
    @Override
    public void chatEnter(SocketChatEnterBean socketChatEnterBean) {
    }

    @Override
    public void chatGameRecordId(int result, String error, long recordId) {
    }

    @Override
    public void chatGameEnter(C10002.C100025s2c s2c) {
    }

    @Override
    public void chatGameReceiver(long roomId, int gameCode, String messageId) {
    }

    @Override
    public void cancelGameMatch(List<Long> recordIdList) {
    }

    @Override
    public void chatGameEnterMore(long recordId) {
    }

    @Override
    public void chatMessageUpdate(long recordId, int orderStatus, int serviceStatus) {
    }

    private class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final TextView message;

            Holder(View itemView) {
                super(itemView);
                message = itemView.findViewById(R.id.tv_chat_message);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_chat_message, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            GetChatRecordBean.DataBean.ListBean item = messages.get(position);
            // Texts show as written; other kinds of message are only named here.
            holder.message.setText(item.getMessageType() == 0 ? item.getMessage()
                    : getContext().getString(R.string.room_chat_other_message));
            // Rows whose user id equals mine align to the end and the other side's to the start.
            // Rows are recycled, so gravity is set on every bind.
            holder.message.setGravity(item.getUserId() == UserCache.userId ? Gravity.END : Gravity.START);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
