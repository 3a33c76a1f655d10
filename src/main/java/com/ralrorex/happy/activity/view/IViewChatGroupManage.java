/*
 * View contract for the group manage screen. Its presenter delivers the group's settings as one
 * ChatGroupSet through setData.
 */
package com.ralrorex.happy.activity.view;

import com.ralrorex.happy.model.bean.message.ChatGroupSet;

import com.ralrorex.happy.activity.presenter.ChatGroupManagePresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * Group manage screen (owner and admins).
 */
public interface IViewChatGroupManage extends IViewProgress<ChatGroupManagePresenter> {
    void setData(ChatGroupSet chatGroupSet);
}
