package com.ralrorex.happy.module.message.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.loader.ChatRecordLoader;
import com.ralrorex.happy.module.message.ChatActivity;
import com.ralrorex.happy.network.bean.ChatEnjoyBean;
import com.ralrorex.happy.network.bean.GetChatRecordBean;
import com.ralrorex.happy.network.bean.GetChatRecordWriteBean;
import com.ralrorex.happy.network.bean.MessageListBean;
import com.ralrorex.happy.tool.room.ChatRoomManager;
import com.ralrorex.happy.utils.StringUtils;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

/**
 * Presenter of a chat (1:1 with sort 1 and the friend's id, group with sort 2 and the group's
 * id). It joins the chat on the socket, loads the chat record, and sends what the user types.
 */
public class ChatNewPresenter extends ProgressPresenter<ChatActivity> {

    public static final int PAGE_SIZE = 50;

    public MessageListBean.DataBean.ChatListBean chat;

    public ChatNewPresenter(ChatActivity activity) {
        super(activity, activity);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {
        chat = (MessageListBean.DataBean.ChatListBean) intent.getSerializableExtra("chat");
        if (chat == null) {
            ToastUtil.show(getContext().getString(R.string.chat_open_fail));
            getContext().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        if (chat == null) {
            return;
        }
        enterChat();
        getRecord();
    }

    @Override
    public void onStart() {
    }

    /**
     * The friend's user id for a 1:1 chat, the group's id for a group chat.
     */
    public int getChatId() {
        return chat.getSort() == 2 ? chat.getGroupId() : chat.getTargetId();
    }

    /**
     * Joins the chat; the server answers with both sides' user info (chatEnter).
     */
    public void enterChat() {
        ChatRoomManager.chatEnter(chat.getSort(), getChatId());
    }

    public void getRecord() {
        GetChatRecordWriteBean bean = new GetChatRecordWriteBean();
        bean.setUserId(UserCache.userId);
        bean.setTargetId(getChatId());
        bean.setSort(chat.getSort());
        bean.setPageNum(1);
        bean.setPageSize(PAGE_SIZE);
        Bundle bd = new Bundle();
        bd.putString("data", JsonUtil.getJson(bean));
        restartLoader(R.id.chat_record, bd, new ChatRecordLoader(getContext(), this));
    }

    public void setRecordList(GetChatRecordBean bean) {
        GetChatRecordBean.DataBean data = bean.getData();
        if (data != null && data.getList() != null) {
            getView().setRecordList(data.getList());
        }
    }

    /**
     * Sends a text; an empty one is refused with a toast and nothing is sent.
     */
    public boolean sendText(String text) {
        if (TextUtils.isEmpty(text == null ? null : text.trim())) {
            ToastUtil.show(getContext().getString(R.string.chat_empty_message));
            return false;
        }
        return ChatRoomManager.sendText(chat.getSort(), getChatId(), text,
                StringUtils.sendMessageId(String.valueOf(UserCache.userId)));
    }

    public void sendEnjoy(ChatEnjoyBean bean) {
        ChatRoomManager.sendEmoji(chat.getSort(), getChatId(), bean.emName, bean.animUrl,
                StringUtils.sendMessageId(String.valueOf(UserCache.userId)));
    }

    /**
     * Sends a game invitation again, with the game and title of the one at hand.
     */
    public void sendGameInvite(GetChatRecordBean.DataBean.ListBean.InviteInfoBean info) {
        ChatRoomManager.sendGameInvite(chat.getSort(), getChatId(), info.getGameCode(), info.getSort(),
                info.getInviteTitle(), info.getInviteImageURL(),
                StringUtils.sendMessageId(String.valueOf(UserCache.userId)));
    }
}
