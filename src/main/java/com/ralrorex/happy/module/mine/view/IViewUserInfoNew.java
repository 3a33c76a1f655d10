/*
 * Callbacks UserInfoNewPresenter makes on the profile screen: the stranger profile, an empty
 * state, a friend-add success that names the clicked view by id, and the skill titles as
 * AuthPlayInfo.
 */
package com.ralrorex.happy.module.mine.view;

import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.ralrorex.happy.module.mine.presenter.UserInfoNewPresenter;
import com.ralrorex.happy.network.bean.StrangerBean;
import com.module.uiframe.view.IViewProgress;

import java.util.List;

public interface IViewUserInfoNew extends IViewProgress<UserInfoNewPresenter> {

    void successPersionStranger(StrangerBean bean);

    //code 1024: the account was withdrawn
    void showDefaultEmpty();

    void addFriendSuccess(int viewId);

    void refreshTitle(List<AuthPlayInfo> data);
}
