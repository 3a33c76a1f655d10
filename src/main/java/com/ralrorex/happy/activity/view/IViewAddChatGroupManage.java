package com.ralrorex.happy.activity.view;

import com.ralrorex.happy.model.bean.message.GroupUser;

import java.util.List;

import com.ralrorex.happy.activity.presenter.AddChatGroupManagePresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * Screen that picks which group members are admins.
 */
public interface IViewAddChatGroupManage extends IViewProgress<AddChatGroupManagePresenter> {
    void setData(List<GroupUser> list);
}
