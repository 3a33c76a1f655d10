/*
 * Drives the bind-phone screen. It reads the user id and optional WeChat or QQ login beans from
 * the launching intent, requests an SMS code, and posts phone, code and user id to the bind
 * endpoint. Each network callback is posted to the UI thread and dropped when the view or its
 * activity is gone. A successful bind jumps to the main screen. Two specific failure codes open a
 * confirm dialog instead of a plain toast.
 */
package com.ralrorex.happy.module.login.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.module.login.view.IViewBindPhone;
import com.ralrorex.happy.network.bean.QQInfoWriteBean;
import com.ralrorex.happy.network.bean.VerifyCodeBean;
import com.ralrorex.happy.network.bean.WeChatLoginWriteBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class BindPhonePresenter extends ProgressPresenter<IViewBindPhone> {

    /**
     * Read from the "userId" extra and sent by bindPhone, so doGetArgsFromIntent must run before
     * any bind.
     */
    String userId;

    public String jumpData;

    public WeChatLoginWriteBean bean;

    public QQInfoWriteBean infoWriteBean;

    public BindPhonePresenter(AppCompatActivity activity, IViewBindPhone iView) {
        super(activity, iView);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {
        userId = intent.getStringExtra("userId");
        jumpData = intent.getStringExtra("jumpData");
        // Each login bean is set only when its extra exists; otherwise it stays null.
        if(intent.hasExtra("chatLogin")){
            bean = (WeChatLoginWriteBean)intent.getSerializableExtra("chatLogin");
        }
        if(intent.hasExtra("qqLogin")){
            infoWriteBean = (QQInfoWriteBean)intent.getSerializableExtra("qqLogin");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    /**
     * Nothing loads on start; requests start only from the caller.
     */
    @Override
    public void onStart() {

    }


    /**
     * 发送短信验证码
     * @param phone
     */
    public void sendVerifyCode(String phone){

        JsonObject object = new JsonObject();
        object.addProperty("phone",phone);

        // The body is {"phone": phone}. On failure this only hides progress and toasts the
        // message; no view failure callback is made.
        HttpUtil.doPost("https://backend.example/userApi/login/sendSMS", object.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(final String result) {
                // If the view or its activity is gone, the reply is dropped and hideProgress is
                // not called.
                if(getView() != null && getView().getActivity_() != null) {
                    getView().getActivity_().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideProgress();
                            VerifyCodeBean baseResponse = (VerifyCodeBean) HttpUtil.parseData(result,VerifyCodeBean.class);
                            getView().sendVerifyCodeSuccess(baseResponse);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final int code, final String msg) {
                if(getView() != null && getView().getActivity_() != null) {
                    getView().getActivity_().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideProgress();
                            ToastUtil.show(msg);
                        }
                    });
                }
            }
        });
    }

    public void bindPhone(String phone,String code,int confirmBind){

        JsonObject object = new JsonObject();
        object.addProperty("phone",phone);
        object.addProperty("userId",userId);
        object.addProperty("code",code);
        // type is fixed at 0, while confirmBind is forwarded as the caller passes it.
        object.addProperty("type",0);
        object.addProperty("confirmBind",confirmBind);

        HttpUtil.doPost("https://backend.example/userApi/account/bind", object.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(final String result) {
                if(getView() != null && getView().getActivity_() != null) {
                    getView().getActivity_().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideProgress();
                            getView().jumpToMain();
                        }
                    });
                }
            }

            @Override
            public void onFailure(final int code, final String msg) {
                if(getView() != null && getView().getActivity_() != null) {
                    getView().getActivity_().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideProgress();
                            // Codes 1034 and 30015 send the server message to showConfirmDialog;
                            // any other code is only toasted.
                            if(code == 1034 || code == 30015){
                                getView().showConfirmDialog(msg);
                            }else {
                                ToastUtil.show(msg);
                            }
                        }
                    });
                }
            }
        });

    }

}
