/*
 * Sends authentication requests through HttpUtil and reports each result back to an
 * AuthContract.View on its activity's UI thread. sendAuth posts a serialized AuthRequest and
 * closes the screen on success. authInit posts identity fields and passes the returned certify id
 * and URL to doVertify. getAuthResult takes a certify id, such as the one authInit delivered,
 * checks the outcome, and on success calls getAuthState to reload the bind list into
 * bindListSuccess. Each user-specific body reads UserCache.userId at call time, so the cached id
 * must be set before these calls.
 */
package com.ralrorex.happy.module.auth.presenter;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseCertifyInfo;
import com.ralrorex.happy.module.auth.contract.AuthContract;
import com.ralrorex.happy.network.bean.AuthRequest;
import com.ralrorex.happy.network.bean.user.BindListResponse;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;

public class AuthPresenter implements AuthContract.Presenter {

    /**
     * The view that every callback reports to; it is assigned once by the constructor and read
     * later from inside the network callbacks.
     */
    private AuthContract.View mView;

    public AuthPresenter(AuthContract.View view) {
        this.mView = view;
    }

    @Override
    public void sendAuth(AuthRequest request) {
        // The request is serialized by JsonUtil. On success the presenter hides the loading
        // indicator, shows a success toast and finishes the hosting activity, so the screen
        // closes. On failure it shows only the server message as a toast, and the screen stays
        // open.
        HttpUtil.doPost("https://api.server.example/userApi/card/idCard", JsonUtil.getJson(request), new BaseStringCallback() {
            @Override
            public void onSuccess(String s) {
                // A response that arrives with no view or no activity is dropped, so a screen that
                // has already been torn down is never touched.
                if (mView != null && mView.getActivity() != null) {
                    // View calls and finish are posted to the activity's UI thread, because
                    // Android views may only be changed from that thread.
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.hideLoad();
                            ToastUtil.show("认证成功");
                            mView.getActivity().finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(final int i, final String s) {
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.hideLoad();
                            ToastUtil.show(s);
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取认证状态
     */
    public void getAuthState() {
        JsonObject jsonObject = new JsonObject();
        // The body carries only the current user id.
        jsonObject.addProperty("userId", UserCache.userId);

        HttpUtil.doPost("https://api.server.example/userApi/account/bindList", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(final String arg1) {
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing happens inside the UI-thread runnable, and the data object
                            // of the parsed response goes straight to bindListSuccess.
                            BindListResponse response = (BindListResponse) HttpUtil.parseData(arg1, BindListResponse.class);
                            mView.bindListSuccess(response.getData());
                        }
                    });
                }
            }

            @Override
            public void onFailure(final int arg0, final String arg1) {
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the message is only toasted; no loading indicator is
                            // hidden on this path.
                            ToastUtil.show(arg1);
                        }
                    });
                }
            }

        });
    }

    /**
     * 初始化阿里认证
     */
    public void authInit(String bizCode, String returnUrl,String idCard,String name){
        // The body holds the cached user id plus the ID number, real name, biz code and return
        // URL, each passed through exactly as received.
        JsonObject object = new JsonObject();
        object.addProperty("userId", UserCache.userId);
        object.addProperty("idNo", idCard);
        object.addProperty("realName", name);
        object.addProperty("bizCode", bizCode);
        object.addProperty("returnUrl", returnUrl);
        HttpUtil.doPost("https://api.server.example/userApi/aliCertify/init", object.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseCertifyInfo httpResponseCertifyInfo = (HttpResponseCertifyInfo) HttpUtil.parseData(data, HttpResponseCertifyInfo.class);
                        // The certify id and URL from the response data go to doVertify; that
                        // certify id is the value getAuthResult takes as input.
                        mView.doVertify(httpResponseCertifyInfo.getDataBean().certifyId,httpResponseCertifyInfo.getDataBean().certifyUrl);
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This path hides loading with hideLoading, while sendAuth uses hideLoad;
                        // both are view methods.
                        mView.hideLoading();
                        ToastUtil.show(message);
                    }
                });

            }
        });
    }

    /**
     * 获取认证结果
     * @param certifyId
     */
    public void getAuthResult(String certifyId){
        JsonObject object = new JsonObject();
        object.addProperty("userId", UserCache.userId);
        object.addProperty("certifyId", certifyId);
        HttpUtil.doPost("https://api.server.example/userApi/aliCertify/result", object.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loading is hidden before the result is checked, so it clears whether
                        // certification passed or failed.
                        mView.hideLoading();
                        HttpResponseCertifyInfo httpResponseCertifyInfo = (HttpResponseCertifyInfo) HttpUtil.parseData(data, HttpResponseCertifyInfo.class);
                        // When certifyResult is true, the user sees a success toast and
                        // getAuthState refreshes the bind list. When it is false, only a failure
                        // toast is shown and nothing is reloaded.
                        if(httpResponseCertifyInfo.getDataBean().certifyResult){
                            ToastUtil.show("认证成功");
                            getAuthState();
                        }else{
                            ToastUtil.show("认证失败");
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideLoading();
                        ToastUtil.show(message);
                    }
                });
            }
        });

    }

}
