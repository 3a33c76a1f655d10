/*
 * Keeps mList, the rows ChatAdapter draws, in step with three sources: record loads through
 * setRecordList, socket pushes through the onChatListener callbacks, and EventBus events for
 * cleared history and rated orders. The socket callbacks that change mList or the adapter post
 * that work with runOnUiThread. The listener is claimed in doInitViews and again on every
 * onResume, and released in onDestroy only if it still points here.
 */
package com.ralrorex.happy.module.message;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.dialog.ChatEnjoyDialog;
import com.ralrorex.happy.event.ClearChatHistoryEvent;
import com.ralrorex.happy.event.UpdateChatOrderEvent;
import com.ralrorex.happy.module.message.adapter.ChatAdapter;
import com.ralrorex.happy.module.message.presenter.ChatNewPresenter;
import com.ralrorex.happy.network.bean.ChatEnjoyBean;
import com.ralrorex.happy.network.bean.ChatSingleOrderInfo;
import com.ralrorex.happy.network.bean.GetChatRecordBean;
import com.ralrorex.happy.network.bean.MessageListBean;
import com.ralrorex.happy.network.socket.SocketChatEnterBean;
import com.ralrorex.happy.network.socket.SocketChatReceiverBean;
import com.ralrorex.happy.socketmanager.WebSocketRoomAndChatClient;
import com.ralrorex.happy.socketmanager.WsManagerRoomAndChat;
import com.ralrorex.live.proto.c10002msg.C10002;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A 1:1 chat (sort 1, targetId the friend). While the screen is in front it is the chat socket's
 * listener: the messages of this chat, its own included, arrive through chatMessageReceiver and
 * are appended to the list that ChatAdapter draws.
 */
public class ChatActivity extends BaseNewActivity<ChatNewPresenter> implements WebSocketRoomAndChatClient.onChatListener {

    protected TextView tvTitle;
    protected RecyclerView rvChat;
    protected EditText etMessage;
    protected ChatAdapter mAdapter;
    /**
     * Passed to the adapter's constructor and only changed in place, never reassigned.
     */
    protected final List<GetChatRecordBean.DataBean.ListBean> mList = new ArrayList<>();
    /**
     * Built on first use and reused after that.
     */
    protected ChatEnjoyDialog mEnjoyDialog;

    public static void start(Activity activity, MessageListBean.DataBean.ChatListBean chat) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("chat", chat);
        activity.startActivity(intent);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_chat);
    }

    @Override
    public void doInitViews() {
        tvTitle = (TextView) find_view(R.id.tv_title);
        rvChat = (RecyclerView) find_view(R.id.rv_chat);
        etMessage = (EditText) find_view(R.id.et_message);
        rvChat.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChatAdapter(this, mList);
        rvChat.setAdapter(mAdapter);
        find_view(R.id.iv_back).setOnClickListener(v -> finish());
        find_view(R.id.tv_send).setOnClickListener(v -> {
            // The box is cleared only when sendText returns true, so text that was not sent stays
            // for another try.
            if (getPresenter().sendText(etMessage.getText().toString())) {
                etMessage.setText("");
            }
        });
        find_view(R.id.iv_enjoy).setOnClickListener(v -> showEnjoyDialog());
        // Registered once here and unregistered in onDestroy; EventBus throws on a second
        // register, so this call does not belong in onResume.
        EventBus.getDefault().register(this);
        listenToChat();
    }

    @Override
    public void doRegisterSubViews() {
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new ChatNewPresenter(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MessageListBean.DataBean.ChatListBean chat = getPresenter().chat;
        if (chat != null) {
            tvTitle.setText(chat.getAlias());
        }
        // Taking the listener again on each resume means the chat screen in front receives the
        // pushes.
        listenToChat();
    }

    /**
     * Takes the chat socket's callbacks; also before the presenter joins the chat, so that its
     * answer (chatEnter) is not missed.
     */
    private void listenToChat() {
        WebSocketRoomAndChatClient ws = WsManagerRoomAndChat.getInstance().ws;
        if (ws != null) {
            ws.setOnChatListener(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        WebSocketRoomAndChatClient ws = WsManagerRoomAndChat.getInstance().ws;
        // Clears the listener only while it is still this screen, so a chat screen that set itself
        // later keeps receiving.
        if (ws != null && ws.mOnChatListener == this) {
            ws.setOnChatListener(null);
        }
        if (mAdapter.mediaPlayer != null) {
            mAdapter.mediaPlayer.release();
        }
        super.onDestroy();
    }

    private void showEnjoyDialog() {
        if (mEnjoyDialog == null) {
            mEnjoyDialog = new ChatEnjoyDialog(this);
            mEnjoyDialog.setCallback(new ChatEnjoyDialog.ChatEnjoyDialogCallback() {
                @Override
                public void sendEnjoyMessage(ChatEnjoyBean bean) {
                    getPresenter().sendEnjoy(bean);
                }
            });
        }
        // The dialog gets the chat id as a string.
        mEnjoyDialog.show(String.valueOf(getPresenter().getChatId()));
    }

    public void setRecordList(List<GetChatRecordBean.DataBean.ListBean> list) {
        mList.clear();
        // list must not be null, since addAll would throw; the whole list is replaced and then
        // scrolled to its last row.
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        scrollToEnd();
    }

    /**
     * Invites the other side again to the game of the invitation at position.
     */
    public void againInvite(int position) {
        // position must lie within mList; rows with no invite info are ignored.
        GetChatRecordBean.DataBean.ListBean item = mList.get(position);
        if (item.getInviteInfo() != null) {
            getPresenter().sendGameInvite(item.getInviteInfo());
        }
    }

    /**
     * Whether a pushed message belongs to this chat.
     */
    protected boolean isThisChat(SocketChatReceiverBean bean) {
        // Assumes the presenter's chat is set. The sort must match first; for sort 2 the group ids
        // decide, otherwise the pushed userId must be the chat's target or this user. For example,
        // with target 42 and this user 7, only "42" and "7" pass.
        MessageListBean.DataBean.ChatListBean chat = getPresenter().chat;
        if (bean.getSort() != chat.getSort()) {
            return false;
        }
        if (chat.getSort() == 2) {
            return bean.getGroupId() == chat.getGroupId();
        }
        return String.valueOf(chat.getTargetId()).equals(bean.getUserId())
                || String.valueOf(UserCache.userId).equals(bean.getUserId());
    }

    private void scrollToEnd() {
        if (!mList.isEmpty()) {
            // Skipped when empty, because position -1 is not valid.
            rvChat.scrollToPosition(mList.size() - 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearChatHistory(ClearChatHistoryEvent event) {
        mList.clear();
        mAdapter.notifyDataSetChanged();
    }

    /** An order was rated: the chat record is loaded again, its card rated. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderRated(UpdateChatOrderEvent event) {
        // Reloads the whole record instead of patching a single row.
        getPresenter().getRecord();
    }

    @Override
    public void chatSendResult(int result, long recordId, String error) {
        // Only failures that carry a message are shown; result 0 counts as success.
        if (result != 0 && !TextUtils.isEmpty(error)) {
            runOnUiThread(() -> ToastUtil.show(error));
        }
    }

    @Override
    public void chatEnter(SocketChatEnterBean socketChatEnterBean) {
        runOnUiThread(() -> {
            String me = String.valueOf(UserCache.userId);
            // A matching userId sets the mine info on every enter; the other side's info comes
            // from the first non-matching entry and is kept across later enters, because it is set
            // only while null.
            for (SocketChatEnterBean.ESUserInfoBean info : socketChatEnterBean.getUserInfo()) {
                if (me.equals(info.getUserId())) {
                    mAdapter.mSocketUserInfoMine = info;
                } else if (mAdapter.mSocketUserInfoOther == null) {
                    mAdapter.mSocketUserInfoOther = info;
                }
            }
            mAdapter.notifyDataSetChanged();
        });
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
    public void chatMessageReceiver(SocketChatReceiverBean socketChatReceiverBean) {
        // Pushes for other chats are dropped before any parsing.
        if (!isThisChat(socketChatReceiverBean)) {
            return;
        }
        // The pushed message has the chat record's fields, but names its emoticon emojiInfoBean.
        JsonObject json = JsonParser.parseString(JsonUtil.getJson(socketChatReceiverBean)).getAsJsonObject();
        if (json.has("emojiInfoBean")) {
            json.add("emojiInfo", json.remove("emojiInfoBean"));
        }
        // The JSON round trip turns the push into the record row type the adapter draws; it runs
        // on the calling thread, and only the list change is posted.
        GetChatRecordBean.DataBean.ListBean item = JsonUtil.getBean(json.toString(), GetChatRecordBean.DataBean.ListBean.class);
        runOnUiThread(() -> {
            mList.add(item);
            // Notifying just the new last index avoids redrawing the whole list.
            mAdapter.notifyItemInserted(mList.size() - 1);
            scrollToEnd();
        });
    }

    /** An order card of this chat changed state: the card shows the new one. */
    @Override
    public void chatMessageUpdate(long recordId, int orderStatus, int serviceStatus) {
        runOnUiThread(() -> {
            // Every row with order info and a matching recordId is updated in place and redrawn;
            // if no row matches, nothing changes.
            for (int i = 0; i < mList.size(); i++) {
                ChatSingleOrderInfo order = mList.get(i).getChatSingleOrderInfo();
                if (order != null && mList.get(i).getRecordId() == recordId) {
                    order.orderStatus = orderStatus;
                    order.serviceStatus = serviceStatus;
                    mAdapter.notifyItemChanged(i);
                }
            }
        });
    }
}
