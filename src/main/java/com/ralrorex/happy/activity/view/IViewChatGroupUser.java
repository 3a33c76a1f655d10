package com.ralrorex.happy.activity.view;

import com.ralrorex.happy.model.bean.message.GroupUser;

import java.util.List;

import com.ralrorex.happy.activity.presenter.ChatGroupUserPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * Member list of a group or a guild; also the picker of a new owner or admin.
 */
public interface IViewChatGroupUser extends IViewProgress<ChatGroupUserPresenter> {
    void setData(List<GroupUser> list);

    void setTitle(String title);

    void hideRightBtn();
}
