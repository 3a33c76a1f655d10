/*
 * Loads a user's data by user id and target id through getStranger, then saves a nickname change
 * through modifyNickname. Each step has its own success and fail callback.
 */
package com.ralrorex.happy.module.mine.contract;

import com.ralrorex.happy.base.IBasePresenter;
import com.ralrorex.happy.base.IBaseView;
import com.ralrorex.happy.network.bean.ModifyNicknameWriteBean;
import com.ralrorex.happy.network.bean.StrangerBean;

public interface UserNicknameModifyContract {

    interface View extends IBaseView {

        void getStrangerListSuccess(StrangerBean bean);

        void getStrangerListFail(String msg);

        void modifyNicknameSuccess();

        void modifyNicknameFail(String msg);
    }

    interface Presenter extends IBasePresenter {

        void getStranger(String token, String userId, String toUserId);

        void modifyNickname(String token, ModifyNicknameWriteBean modifyNicknameWriteBean);
    }
}
