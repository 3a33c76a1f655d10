/*
 * Drives the account-security screen: it loads the user's bound accounts, submits a new binding,
 * and runs the two WeChat OAuth steps. The first OAuth step trades an authorization code for a
 * token reply. The second uses that reply's access token and openid to fetch the user profile, so
 * it can only run after the first step succeeds. Every request is asynchronous through HttpUtil,
 * and each callback hands its result to the view on the activity's UI thread. If the view or its
 * activity is null when a reply arrives, the reply is dropped.
 */
package com.ralrorex.happy.module.mine.presenter;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.mine.contract.AccountSafeContract;
import com.ralrorex.happy.network.bean.AccountBindWriteBean;
import com.ralrorex.happy.network.bean.WeChatInfoBean;
import com.ralrorex.happy.network.bean.WeChatUserBean;
import com.ralrorex.happy.network.bean.user.BindListResponse;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;

public class AccountSafePresenter implements AccountSafeContract.Presenter{

    /**
     * Set once in the constructor and then read from network callbacks. Those callbacks check it
     * for null before use.
     */
    private AccountSafeContract.View mView;

    public AccountSafePresenter(AccountSafeContract.View view) {
        mView = view;
    }

    @Override
    public void bindList(String token, String userId) {
        // The body holds a single userId property, read from the shared UserCache when the request
        // is built.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://app.example/userApi/account/bindList", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String json) {
                // Network callbacks arrive off the UI thread, so view calls are posted with
                // runOnUiThread. A response that comes back after the view or its activity is gone
                // is silently discarded.
                if (mView!=null&&mView.getActivity()!=null){
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing runs inside the Runnable, on the UI thread. Only the
                            // response's data part reaches bindListSuccess.
                            BindListResponse response = (BindListResponse) HttpUtil.parseData(json, BindListResponse.class);
                            mView.bindListSuccess(response.getData());
                        }
                    });
                }
            }

            @Override
            public void onFailure(final int code, final String message) {
                if (mView!=null&&mView.getActivity()!=null){
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed bind-list load gives the view no callback; the user only
                            // sees a toast with the server message.
                            ToastUtil.show(message);
                        }
                    });
                }
            }
        });
    }

    //绑定
    @Override
    public void accountBind(String token, AccountBindWriteBean bean) {
        // The whole bean is serialized by JsonUtil.getJson as the body. On success the response
        // body is not read and accountBindSuccess carries no data. On failure the message goes to
        // accountBindFail, so the view decides how to show it.
        HttpUtil.doPost("https://app.example/userApi/account/bind", JsonUtil.getJson(bean), new BaseStringCallback() {
            @Override
            public void onSuccess(String json) {
                if (mView!=null&&mView.getActivity()!=null){
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.accountBindSuccess();
                        }
                    });
                }
            }

            @Override
            public void onFailure(final int code, final String message) {
                if (mView!=null&&mView.getActivity()!=null){
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.accountBindFail(message);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void getWeChatInfo(String appId, String appSecret, String code) {
        // The three arguments fill the query string in the order appid, secret, code, with
        // grant_type fixed to authorization_code. The reply is mapped with JsonUtil.getBean into
        // WeChatInfoBean and handed to getWeChatInfoSuccess.
        HttpUtil.doGet(String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
                appId, appSecret, code), new BaseStringCallback() {
            @Override
            public void onSuccess(final String json) {
                if (mView!=null&&mView.getActivity()!=null){
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WeChatInfoBean bean = JsonUtil.getBean(json, WeChatInfoBean.class);
                            mView.getWeChatInfoSuccess(bean);
                        }
                    });

                }
            }

            @Override
            public void onFailure(final int code, final String message) {
                if (mView!=null&&mView.getActivity()!=null){
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(message);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void getWeChatUserInfo(String access_token, String openId) {
        // The second OAuth step takes the access_token and openId from the first step's reply. The
        // profile JSON is mapped to WeChatUserBean, and a failure only shows a toast.
        HttpUtil.doGet(String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s",
                access_token, openId), new BaseStringCallback() {
            @Override
            public void onSuccess(final String json) {
                if (mView!=null&&mView.getActivity()!=null){
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WeChatUserBean bean = JsonUtil.getBean(json, WeChatUserBean.class);
                            mView.getWeChatUserInfoSuccess(bean);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final int code, final String message) {
                if (mView!=null&&mView.getActivity()!=null){
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(message);
                        }
                    });
                }
            }
        });
    }
}
