/*
 * Sends an SMS code and binds an account from a filled-in write bean, passing each outcome to the
 * view. Both methods post through HttpUtil. While the view and its activity still exist, each then
 * switches to the UI thread to call a success or failure method. Neither success path parses the
 * reply.
 */
package com.ralrorex.happy.module.mine.presenter;

import com.ralrorex.happy.module.mine.contract.PhoneNumberVerifyContract;
import com.ralrorex.happy.network.bean.AccountBindWriteBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;

public class PhoneNumberVerifyPresenter implements PhoneNumberVerifyContract.Presenter {

    private PhoneNumberVerifyContract.View mView;

    public PhoneNumberVerifyPresenter(PhoneNumberVerifyContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void sendVerifyCode(String phoneNumber) {
        JsonObject jsonObject = new JsonObject();
        // The endpoint and body match the code-sending request in the phone-bind presenter, but
        // here success calls sendVerifyCodeSuccess with no argument, so the reply body is
        // discarded.
        jsonObject.addProperty("phone", phoneNumber);
        HttpUtil.doPost("https://api.service.example/userApi/login/sendSMS", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.sendVerifyCodeSuccess();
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

    @Override
    public void accountBind(String code, AccountBindWriteBean writeBean) {
        // The body is the whole AccountBindWriteBean as serialized by JsonUtil, so any code or
        // account data the server needs must be set in the bean before this call.
        HttpUtil.doPost("https://api.service.example/userApi/account/bind", JsonUtil.getJson(writeBean), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                // The guard drops the reply if the view or its activity is gone, so a bind that
                // finishes after the screen closed triggers no view call at all.
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.accountBindSuccess();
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
                            // Only the server's message reaches the view, and the status code is
                            // not passed on.
                            mView.accountBindFail(message);
                        }
                    });
                }
            }
        });
    }
}
