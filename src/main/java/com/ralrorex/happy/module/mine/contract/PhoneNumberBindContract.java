/*
 * Requests a verification code for a phone number and reports back either the returned code data
 * or a failure message.
 */
package com.ralrorex.happy.module.mine.contract;

import com.ralrorex.happy.base.IBasePresenter;
import com.ralrorex.happy.base.IBaseView;
import com.ralrorex.happy.network.bean.VerifyCodeBean;

public interface PhoneNumberBindContract {

    interface View extends IBaseView {

        void sendVerifyCodeSuccess(VerifyCodeBean bean);

        void sendVerifyCodeFail(String msg);
    }

    interface Presenter extends IBasePresenter {

        void sendVerifyCode(String phoneNumber);
    }
}
