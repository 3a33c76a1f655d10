/*
 * Pairs the account security screen with its presenter. The presenter loads the linked accounts,
 * binds a new one, and runs a two-step external sign-in: it exchanges an authorization code for
 * access info, then uses that access token and open id to fetch the user's profile. Each step
 * reports back through its matching View callback.
 */
package com.ralrorex.happy.module.mine.contract;

import com.ralrorex.happy.base.IBasePresenter;
import com.ralrorex.happy.base.IBaseView;
import com.ralrorex.happy.network.bean.AccountBindWriteBean;
import com.ralrorex.happy.network.bean.BindListBean;
import com.ralrorex.happy.network.bean.WeChatInfoBean;
import com.ralrorex.happy.network.bean.WeChatUserBean;

public interface AccountSafeContract {

    interface View extends IBaseView {

        void bindListSuccess(BindListBean bean);

        void accountBindSuccess();

        void accountBindFail(String msg);

        void getWeChatInfoSuccess(WeChatInfoBean bean);

        void getWeChatUserInfoSuccess(WeChatUserBean bean);
    }

    interface Presenter extends IBasePresenter {

        void bindList(String token, String userId);

        void accountBind(String token, AccountBindWriteBean bean);

        void getWeChatInfo(String appId, String appSecret, String code);

        void getWeChatUserInfo(String access_token, String openId);
    }
}
