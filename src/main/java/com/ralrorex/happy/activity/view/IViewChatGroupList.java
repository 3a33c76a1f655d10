package com.ralrorex.happy.activity.view;

import com.ralrorex.happy.model.bean.message.GroupList;

import java.util.List;

import com.ralrorex.happy.activity.presenter.ChatGroupListPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * Screen of the groups the user belongs to.
 */
public interface IViewChatGroupList extends IViewProgress<ChatGroupListPresenter> {
    void setData(List<GroupList> list);
}
