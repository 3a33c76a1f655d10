package com.ralrorex.happy.activity.view;

import com.ralrorex.happy.model.bean.message.ChatGroupSet;

import com.ralrorex.happy.activity.presenter.ChatGroupSetPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * Settings screen of a group chat or a guild chat.
 */
public interface IViewChatGroupSet extends IViewProgress<ChatGroupSetPresenter> {
    void setData(ChatGroupSet chatGroupSet);

    /**
     * Number of members of the group or guild.
     */
    void setAllUser(int size);

    void updateName(String name);
}
