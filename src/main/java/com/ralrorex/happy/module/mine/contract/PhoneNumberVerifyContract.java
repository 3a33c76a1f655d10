/*
 * Binds a phone number in two steps: sendVerifyCode asks for a code for the number, then
 * accountBind submits the typed code with the bind data. Each step reports success or a failure
 * message.
 */
package com.ralrorex.happy.module.mine.contract;

import com.ralrorex.happy.base.IBasePresenter;
import com.ralrorex.happy.base.IBaseView;
import com.ralrorex.happy.network.bean.AccountBindWriteBean;

public interface PhoneNumberVerifyContract {

    interface View extends IBaseView {

        void sendVerifyCodeSuccess();

        void sendVerifyCodeFail(String msg);

        void accountBindSuccess();

        void accountBindFail(String msg);
    }

    interface Presenter extends IBasePresenter {

        void sendVerifyCode(String phoneNumber);

        void accountBind(String code, AccountBindWriteBean writeBean);
    }
}
