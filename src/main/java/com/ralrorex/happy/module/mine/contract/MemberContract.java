/*
 * Loads the membership center for a user and a target user and reports it through
 * memberCenterSuccess or memberCenterFail. getUserBase fetches base user info, which arrives
 * through updateVip.
 */
package com.ralrorex.happy.module.mine.contract;

import com.ralrorex.happy.base.IBasePresenter;
import com.ralrorex.happy.base.IBaseView;
import com.ralrorex.happy.network.bean.MemberCenterBean;
import com.ralrorex.happy.network.bean.UserBaseInfoBean;

public interface MemberContract {

    interface View extends IBaseView {

        void memberCenterSuccess(MemberCenterBean result);

        void memberCenterFail(String msg);

        void updateVip(UserBaseInfoBean userBaseInfoBean);
    }

    interface Presenter extends IBasePresenter {

        void memberCenter(String userId, String targetId);

        void getUserBase();
    }
}
