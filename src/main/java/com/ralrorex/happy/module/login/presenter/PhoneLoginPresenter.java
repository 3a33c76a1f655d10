/*
 * Runs the login and registration requests for PhoneLoginContract: SMS code, SMS login, WeChat and
 * QQ login, registration and base user info on the backend, plus two WeChat OAuth calls. Each
 * method builds a JSON body or a query URL, sends it through HttpUtil, and posts the reply to the
 * UI thread before touching the view. Backend replies are unpacked with HttpUtil.parseData and
 * their data field is given to the view. WeChat replies are mapped directly with JsonUtil.getBean.
 * Depending on the method, a failure goes to the view's fail callback or is only toasted.
 */
package com.ralrorex.happy.module.login.presenter;

import com.ralrorex.happy.model.bean.user.reponse.HttpResponseUserBase;
import com.ralrorex.happy.module.login.contract.PhoneLoginContract;
import com.ralrorex.happy.network.bean.QQInfoWriteBean;
import com.ralrorex.happy.network.bean.RegisterInfoWriteBean;
import com.ralrorex.happy.network.bean.VerifyCodeBean;
import com.ralrorex.happy.network.bean.VerifyCodeLoginWriteBean;
import com.ralrorex.happy.network.bean.VerifyCodeResponse;
import com.ralrorex.happy.network.bean.WeChatInfoBean;
import com.ralrorex.happy.network.bean.WeChatLoginWriteBean;
import com.ralrorex.happy.network.bean.WeChatUserBean;
import com.ralrorex.happy.network.bean.login.QQLoginResponse;
import com.ralrorex.happy.network.bean.login.RegisterUserInfoResponse;
import com.ralrorex.happy.network.bean.login.WeChatLoginResponse;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;

import org.json.JSONObject;

public class PhoneLoginPresenter implements PhoneLoginContract.Presenter {

    /**
     * Set once in the constructor. Every callback checks it and its activity for null first and
     * drops the reply if either is missing.
     */
    private PhoneLoginContract.View mView;

    public PhoneLoginPresenter(PhoneLoginContract.View view){
        mView = view;
    }

    @Override
    public void sendVerifyCode(String phone) {
        // Body is {"phone": phone}, posted to the same SMS endpoint BindPhonePresenter uses.
        JsonObject object = new JsonObject();
        object.addProperty("phone",phone);

        HttpUtil.doPost("https://backend.example/userApi/login/sendSMS", object.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(final String result) {
                if(mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The whole parsed bean is passed on, not a data field as the other
                            // backend calls here do.
                            VerifyCodeBean baseResponse = (VerifyCodeBean) HttpUtil.parseData(result,VerifyCodeBean.class);
                            mView.sendVerifyCodeSuccess(baseResponse);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final int code, final String msg) {
                if(mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.sendVerifyCodeFail(msg);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void verifyCodeLogin(VerifyCodeLoginWriteBean bean) {

        // The request body is the bean serialized by JsonUtil.getJson; the reply's data field
        // becomes the view's VerifyCodeLoginBean.
        HttpUtil.doPost("https://backend.example/userApi/login/loginWithSMS", JsonUtil.getJson(bean), new BaseStringCallback() {
            @Override
            public void onSuccess(final String result) {
                if(mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            VerifyCodeResponse baseResponse = (VerifyCodeResponse) HttpUtil.parseData(result,VerifyCodeResponse.class);
                            mView.verifyCodeLoginSuccess(baseResponse.getData());
                        }
                    });
                }
            }

            @Override
            public void onFailure(final int code, final String msg) {
                if(mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both the server code and the message go to the view.
                            mView.verifyCodeLoginFail(code,msg);
                        }
                    });
                }
            }
        });

    }

    @Override
    public void getWeChatInfo(String appId,String secret,String code) {

        // Builds the WeChat OAuth access-token request with grant_type authorization_code,
        // appending appId, secret and code as given.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + appId + "&secret=" + secret + "&code=" + code + "&grant_type=authorization_code";
        HttpUtil.doGet(url, new BaseStringCallback() {
            @Override
            public void onSuccess(final String result) {
                if(mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The reply is read straight into WeChatInfoBean, with no data-field
                            // unwrapping.
                            WeChatInfoBean response = (WeChatInfoBean)JsonUtil.getBean(result,WeChatInfoBean.class);
                            mView.getWeChatInfoSuccess(response);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final int code, final String message) {
                if(mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure this only toasts; getWeChatInfoFail is not called here.
                            ToastUtil.show(message);
                        }
                    });
                }
            }
        });
    }

    /**
     * infoBean is final so the failure callback can return it; bean is captured the same way.
     */
    @Override
    public void weChatLogin(WeChatLoginWriteBean bean,final WeChatInfoBean infoBean){

        HttpUtil.doPost("https://backend.example/userApi/login/loginWithWeChat", JsonUtil.getJson(bean), new BaseStringCallback() {
            @Override
            public void onSuccess(final String result) {
                if(mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WeChatLoginResponse baseResponse = (WeChatLoginResponse) HttpUtil.parseData(result,WeChatLoginResponse.class);
                            mView.weChatLoginSuccess(baseResponse.getData());
                        }
                    });
                }
            }

            @Override
            public void onFailure(final int code, final String msg) {
                if(mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Hands back the server code, the message and both original inputs.
                            mView.weChatLoginFail(code,msg,infoBean,bean);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void registerInfo(RegisterInfoWriteBean bean) {

        // Posts the serialized registration bean; the reply's data becomes RegisterInfoBean. On
        // failure only the message reaches the view and the code is not passed.
        HttpUtil.doPost("https://backend.example/userApi/account/regist", JsonUtil.getJson(bean), new BaseStringCallback() {
            @Override
            public void onSuccess(final String result) {
                if(mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RegisterUserInfoResponse baseResponse = (RegisterUserInfoResponse) HttpUtil.parseData(result,RegisterUserInfoResponse.class);
                            mView.registerInfoSuccess(baseResponse.getData());
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, final String message) {
                if(mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.registerInfoFail(message);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void getWeChatUserInfo(String access_token, String open_id) {

        // Requests the WeChat user profile with the access token and open id appended as given.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + open_id;
        HttpUtil.doGet(url, new BaseStringCallback() {
            @Override
            public void onSuccess(final String result) {
                if(mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Mapped directly into WeChatUserBean, like the access-token reply.
                            WeChatUserBean bean = (WeChatUserBean)JsonUtil.getBean(result,WeChatUserBean.class);
                            mView.getWeChatUserInfoSuccess(bean);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, final String message) {
                if(mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure this only toasts; getWeChatUserInfoFail is not called
                            // here.
                            ToastUtil.show(message);
                        }
                    });
                }
            }
        });
    }

    /**
     * The body is built from infoWriteBean only; obj is not sent and is just returned with a
     * failure.
     */
    @Override
    public void qqLogin(final QQInfoWriteBean infoWriteBean,final JSONObject obj) {

        HttpUtil.doPost("https://backend.example/userApi/login/loginWithQQ", JsonUtil.getJson(infoWriteBean), new BaseStringCallback() {
            @Override
            public void onSuccess(final String result) {
                if(mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            QQLoginResponse baseResponse = (QQLoginResponse) HttpUtil.parseData(result,QQLoginResponse.class);
                            mView.qqLoginSuccess(baseResponse.getData());
                        }
                    });
                }
            }

            @Override
            public void onFailure(final int code, final String msg) {
                if(mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Returns the code, message and both original inputs to the view.
                            mView.qqLoginFail(code,msg,obj,infoWriteBean);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void getBaseUserInfo(String token, String userId) {
        // The body holds only userId; token is not included.
        JsonObject object = new JsonObject();

        // The id is sent as a JSON number, so "42" gives {"userId":42}. A null or non-numeric
        // string makes parseInt throw NumberFormatException before any request is made.
        object.addProperty("userId",Integer.parseInt(userId));

        // Uses BaseCallback, whose failure gives only a message.
        HttpUtil.doPost("https://backend.example/userApi/user/getBase", object.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                if(mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            HttpResponseUserBase baseResponse = (HttpResponseUserBase) HttpUtil.parseData(result,HttpResponseUserBase.class);
                            // The response is unpacked with getDataBean rather than getData, as
                            // HttpResponseUserBase provides.
                            mView.getBaseUserInfoSuccess(baseResponse.getDataBean());
                        }
                    });
                }
            }

            @Override
            public void onFailure(final String message) {
                if(mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.getBaseUserInfoFail(message);
                        }
                    });
                }
            }
        });

    }
}
