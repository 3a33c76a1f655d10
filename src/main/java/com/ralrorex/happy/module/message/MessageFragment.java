/*
 * Keeps one list, mList, which the adapter reads and which only UI-thread code refills after a
 * post to GETNOTICELIST. The fragment subscribes to the shared WsManagerRoomAndChat socket in
 * onResume or when shown, and drops its three callbacks in onPause or when hidden, so only the
 * fragment in front reacts. A socket event that changes a conversation, a warning or the socket's
 * login each reload the full list instead of editing one row. The activity pop-up request runs at
 * most once per fragment instance.
 */
package com.ralrorex.happy.module.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.ActiveListActivity;
import com.ralrorex.happy.activity.NoticeListActivity;
import com.ralrorex.happy.base.BaseFragment;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.dialog.ActiveDialog;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.active.Active;
import com.ralrorex.happy.network.bean.MessageListBean;
import com.ralrorex.happy.network.socket.SocketChatEnterBean;
import com.ralrorex.happy.network.socket.SocketChatReceiverBean;
import com.ralrorex.happy.socketmanager.WebSocketRoomAndChatClient;
import com.ralrorex.happy.socketmanager.WsManagerRoomAndChat;
import com.ralrorex.live.proto.c10001msg.C10001;
import com.ralrorex.live.proto.c10002msg.C10002;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.adapter.QuickListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list, first tab of the messages hub: system notices and activities on top,
 * then the chats in the server's order (pinned first, then newest). While it is in front it is the
 * chat socket's listener, so a message from anyone reloads the list; it also opens the room and
 * chat socket for a logged-in user, and shows the activity pop-ups once.
 */
public class MessageFragment extends BaseFragment implements WebSocketRoomAndChatClient.onChatListener,
        WebSocketRoomAndChatClient.OnWarnListener, WebSocketRoomAndChatClient.OnRoomAndChatLoginSuccess {

    private RecyclerView rvConversation;
    private TextView tvEmpty;
    /**
     * The fragment owns this list and hands the same instance to the adapter, so getData refills
     * it in place and only needs notifyDataSetChanged.
     */
    private final List<MessageListBean.DataBean.ChatListBean> mList = new ArrayList<>();
    private ConversationAdapter mAdapter;
    /**
     * Set on the first onResume so that later resumes skip the pop-up request; it lasts as long as
     * this instance.
     */
    private boolean mActivePopupAsked;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public int setContentLayout() {
        return R.layout.fragment_message;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        rvConversation = view.findViewById(R.id.rv_conversation);
        tvEmpty = view.findViewById(R.id.tv_empty);
        rvConversation.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new ConversationAdapter((AppCompatActivity) getActivity(), mList);
        rvConversation.setAdapter(mAdapter);
        view.findViewById(R.id.ll_notice).setOnClickListener(v -> NoticeListActivity.start(getActivity()));
        view.findViewById(R.id.ll_active).setOnClickListener(v -> ActiveListActivity.start(getActivity()));
        return view;
    }

    @Override
    public void onDestroyFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        listenToSocket();
        // Runs on every resume, so coming back from another screen reloads the list from the
        // server.
        getData();
        if (!mActivePopupAsked) {
            // The flag is set before any reply comes back, so even a failed request is not
            // repeated on a later resume.
            mActivePopupAsked = true;
            getActivePopups();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        clearListeners();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tab switches made by hide and show do not pass through onResume or onPause, so the same
        // subscribe-and-reload and unsubscribe steps run here.
        if (!hidden) {
            listenToSocket();
            getData();
        } else {
            clearListeners();
        }
    }

    private void clearListeners() {
        WebSocketRoomAndChatClient ws = WsManagerRoomAndChat.getInstance().ws;
        // ws stays null until listenToSocket opens it, for example while userId is 0, so there may
        // be nothing to detach.
        if (ws != null) {
            ws.setOnChatListener(null);
            ws.setOnWarnListener(null);
            ws.setOnRoomAndChatLoginSuccess(null);
        }
    }

    /**
     * Opens the room and chat socket if no one has yet (off the main thread: it connects
     * blocking), then takes its chat, warning and login callbacks.
     */
    private void listenToSocket() {
        // With a userId of 0 the socket is neither opened nor listened to, but onResume still
        // requests the list.
        if (UserCache.userId == 0) {
            return;
        }
        WsManagerRoomAndChat manager = WsManagerRoomAndChat.getInstance();
        // A null ws means the socket is not open yet. init runs on a new thread, and the listeners
        // are set afterwards on the UI thread.
        if (manager.ws == null) {
            new Thread(() -> {
                manager.init();
                // The fragment may have been detached while init was blocking; in that case no
                // listeners are set.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(this::setListeners);
                }
            }).start();
        } else {
            setListeners();
        }
    }

    private void setListeners() {
        WebSocketRoomAndChatClient ws = WsManagerRoomAndChat.getInstance().ws;
        // Checked again because the background init may finish after the fragment was paused or
        // hidden. Listeners set at that point would keep delivering events to a fragment that is
        // not in front until the next clear.
        if (ws != null && isResumed() && !isHidden()) {
            ws.setOnChatListener(this);
            ws.setOnWarnListener(this);
            ws.setOnRoomAndChatLoginSuccess(this);
        }
    }

    public void getData() {
        JsonObject obj = new JsonObject();
        obj.addProperty("userId", UserCache.userId);
        HttpUtil.doPost(HttpUtil.GETNOTICELIST, obj.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                BaseHttpResponse response = HttpUtil.parseData(result, BaseHttpResponse.class);
                // Parsed on the callback's thread; a null result becomes an empty list below,
                // which shows tvEmpty.
                List<MessageListBean.DataBean.ChatListBean> list = JsonUtil.getBean(response.data,
                        new TypeToken<List<MessageListBean.DataBean.ChatListBean>>() {
                        }.getType());
                // No activity means the fragment is detached, and the parsed list is dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    // The list is cleared and refilled only on the UI thread, where the adapter
                    // reads it.
                    mList.clear();
                    if (list != null) {
                        mList.addAll(list);
                    }
                    mAdapter.notifyDataSetChanged();
                    // For example, a reply of three chats hides tvEmpty, and an empty or null
                    // reply shows it.
                    tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
                });
            }

            @Override
            public void onFailure(String message) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> ToastUtil.show(message));
                }
            }
        });
    }

    /**
     * The activity pop-ups of the day, shown one after another in an ActiveDialog.
     */
    private void getActivePopups() {
        JsonObject obj = new JsonObject();
        obj.addProperty("userId", UserCache.userId);
        HttpUtil.doPost(HttpUtil.GETACTIVITYPOP, obj.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                BaseHttpResponse response = HttpUtil.parseData(result, BaseHttpResponse.class);
                List<Active> list = JsonUtil.getBean(response.data, new TypeToken<List<Active>>() {
                }.getType());
                // An empty or missing list shows no dialog at all.
                if (getActivity() == null || list == null || list.isEmpty()) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    // Checked again on the UI thread, since the activity may have finished after
                    // the post.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        new ActiveDialog(getActivity()).show(R.id.dialog_active, list);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * The socket callbacks may come from another thread, so getData is posted to the UI thread; a
     * detached fragment skips the reload.
     */
    private void reloadOnUi() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::getData);
        }
    }

    @Override
    public void chatMessageReceiver(SocketChatReceiverBean socketChatReceiverBean) {
        // Any incoming chat message, from any conversation, reloads the whole list.
        reloadOnUi();
    }

    @Override
    public void chatSendResult(int result, long recordId, String error) {
    }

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
        reloadOnUi();
    }

    @Override
    public void chatWarn(C10001.C100012s2c c100012s2c) {
        reloadOnUi();
    }

    @Override
    public void interactionWarn(C10001.C100011s2c c100011s2c) {
        reloadOnUi();
    }

    @Override
    public void appWarn(C10001.C100013s2c c100013s2c) {
        reloadOnUi();
    }

    @Override
    public void teenagerWarn() {
    }

    @Override
    public void roomAndChatLoginSuccess() {
        // A completed socket login also reloads the list.
        reloadOnUi();
    }

    /**
     * One conversation: icon, name, newest message, time and unread count; a tap opens the chat.
     */
    private static class ConversationAdapter extends QuickListAdapter<MessageListBean.DataBean.ChatListBean> {

        ConversationAdapter(AppCompatActivity activity, List<MessageListBean.DataBean.ChatListBean> datas) {
            super(activity, datas);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_message_row;
        }

        @Override
        public void doInitCustomerViews(VH holder) {
        }

        @Override
        public void bind(VH holder, List<MessageListBean.DataBean.ChatListBean> datas, int position) {
            MessageListBean.DataBean.ChatListBean chat = datas.get(position);
            ImageLoad.loadImageCircle(activity, chat.getThumbIconURL(), holder.getView(R.id.iv_icon));
            holder.setText(R.id.tv_name, chat.getAlias());
            // A missing or empty last message is shown as an empty string.
            holder.setText(R.id.tv_desc, TextUtils.isEmpty(chat.getLastMessage()) ? "" : chat.getLastMessage());
            // The unread badge is blank at zero: an unread count of 3 shows "3", and 0 shows
            // nothing.
            holder.setText(R.id.tv_action, chat.getUnreadNum() > 0 ? String.valueOf(chat.getUnreadNum()) : "");
            holder.itemView.setOnClickListener(v -> {
                // Sort 2 marks a group chat, which opens with the settings button; any other sort
                // opens the plain chat screen.
                if (chat.getSort() == 2) {
                    ChatGroupActivity.start(activity, chat);
                } else {
                    ChatActivity.start(activity, chat);
                }
            });
        }
    }
}
