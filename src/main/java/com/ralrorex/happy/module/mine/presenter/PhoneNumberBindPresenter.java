/*
 * Sends an SMS verification code to a phone number and reports the outcome to the view. The body
 * holds only the phone field. On success the reply is parsed into a VerifyCodeBean and passed on;
 * on failure the message is passed. Both run on the UI thread, and only while the view and its
 * activity still exist.
 */
package com.ralrorex.happy.module.mine.presenter;

import com.ralrorex.happy.module.mine.contract.PhoneNumberBindContract;
import com.ralrorex.happy.network.bean.VerifyCodeBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;

public class PhoneNumberBindPresenter implements PhoneNumberBindContract.Presenter {
    private PhoneNumberBindContract.View mView;

    public PhoneNumberBindPresenter(PhoneNumberBindContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void sendVerifyCode(String phoneNumber) {
        JsonObject jsonObject = new JsonObject();
        // The number is sent exactly as given, with no format check here, so "5550100" becomes
        // {"phone":"5550100"}.
        jsonObject.addProperty("phone", phoneNumber);
        HttpUtil.doPost("https://api.service.example/userApi/login/sendSMS", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The parsed bean is handed to the view, so the view can read whatever
                            // the server returned for the request.
                            VerifyCodeBean bean = HttpUtil.parseData(result, VerifyCodeBean.class);
                            mView.sendVerifyCodeSuccess(bean);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int status, String message) {
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.sendVerifyCodeFail(message);
                        }
                    });
                }
            }
        });
    }
}
