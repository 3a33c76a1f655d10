/*
 * Shows the groups the current user belongs to and opens a group chat when one is chosen. onStart
 * posts the user id to fetch the group list; the reply is parsed on the UI thread and its data
 * bean passed to the view, and a failure only shows the server's message. jumpToChatGroup copies
 * the chosen GroupList into the chat-list bean that ChatGroupActivity.start takes, so the chat
 * screen can be opened from this list.
 */
package com.ralrorex.happy.activity.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.activity.view.IViewChatGroupList;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.message.GroupList;
import com.ralrorex.happy.model.bean.message.response.HttpReponseGroupList;
import com.ralrorex.happy.module.message.ChatGroupActivity;
import com.ralrorex.happy.network.bean.MessageListBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class ChatGroupListPresenter extends ProgressPresenter<IViewChatGroupList> {

    public ChatGroupListPresenter(AppCompatActivity context, IViewChatGroupList view) {
        super(context, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

    @Override
    public void onStart() {
        // Fetches again on every onStart, so a group joined or left elsewhere shows up when the
        // screen becomes visible again.
        getData();
    }

    public void getData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://server.example/chatApi/group/getUserGroupList", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpReponseGroupList httpReponse = HttpUtil.parseData(result, HttpReponseGroupList.class);
                        getView().setData(httpReponse.getDataBean());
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


    public void jumpToChatGroup(GroupList groupList) {
        // Only group id, alias, sort and icon are filled in; the bean's other fields keep whatever
        // defaults it has.
        MessageListBean.DataBean.ChatListBean chatListBean = new MessageListBean.DataBean.ChatListBean();
        chatListBean.setGroupId(groupList.groupId);
        chatListBean.setAlias(groupList.groupName);
        // Sort 2 is the same value the settings presenters use for a group chat, as opposed to 4
        // for a guild.
        chatListBean.setSort(2);
        chatListBean.setThumbIconURL(groupList.groupIcon);
        ChatGroupActivity.start(getContext(), chatListBean);
    }
}
