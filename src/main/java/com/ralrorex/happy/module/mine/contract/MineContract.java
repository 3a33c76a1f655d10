/*
 * Links the mine tab to its presenter. Besides the personal summary and a tip text, the presenter
 * handles binding, certification, room and guild requests and answers by calling one of the View
 * callbacks: a screen to open, a room to enter, or a verification prompt.
 */
package com.ralrorex.happy.module.mine.contract;

import com.ralrorex.happy.base.IBasePresenter;
import com.ralrorex.happy.base.IBaseView;
import com.ralrorex.happy.network.bean.BindListBean;
import com.ralrorex.happy.network.bean.PersonCenterBean;

public interface MineContract {

    interface View extends IBaseView {

        void personCenterSuccess(PersonCenterBean bean);

        void personCenterFail(String msg);

        void setHotTip(String tip);

        void checkBind(BindListBean bean);

        void hideLoad();

        void jumpToServerManage();

        void jumpToServerIntro();

        void attemptJumpRoom(int roomId);

        void showAuthDialog();
    }

    interface Presenter extends IBasePresenter {

        void personCenter(String userId, String targetId);

        void getTips(int[] cate);

        void accountBind();

        void getServerAuthInfo();

        void accountBrocast();

        void checkGuild();
    }
}
