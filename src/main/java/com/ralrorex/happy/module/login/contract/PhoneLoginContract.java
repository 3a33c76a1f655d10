/*
 * Declares the view/presenter pairing for phone, WeChat and QQ login. The presenter starts each
 * request and the view gets a success or failure callback for it. Login failures carry the
 * server's code along with the message. The WeChat and QQ failures also hand back the data the
 * request was built from, so the view still holds it after a failed attempt.
 */
package com.ralrorex.happy.module.login.contract;

import com.ralrorex.happy.base.IBasePresenter;
import com.ralrorex.happy.base.IBaseView;
import com.ralrorex.happy.network.bean.QQInfoWriteBean;
import com.ralrorex.happy.network.bean.QQLoginBean;
import com.ralrorex.happy.network.bean.RegisterInfoBean;
import com.ralrorex.happy.network.bean.RegisterInfoWriteBean;
import com.ralrorex.happy.network.bean.UserBaseInfoBean;
import com.ralrorex.happy.network.bean.VerifyCodeBean;
import com.ralrorex.happy.network.bean.VerifyCodeLoginBean;
import com.ralrorex.happy.network.bean.VerifyCodeLoginWriteBean;
import com.ralrorex.happy.network.bean.WeChatInfoBean;
import com.ralrorex.happy.network.bean.WeChatLoginBean;
import com.ralrorex.happy.network.bean.WeChatLoginWriteBean;
import com.ralrorex.happy.network.bean.WeChatUserBean;

import org.json.JSONObject;

public interface PhoneLoginContract {

    interface View extends IBaseView{

        //发送短信验证码
        void sendVerifyCodeSuccess(VerifyCodeBean baseResponse);
        void sendVerifyCodeFail(String msg);

        void verifyCodeLoginSuccess(VerifyCodeLoginBean baseResponse);
        /**
         * code is the failure code the presenter received, passed on unchanged with the message.
         */
        void verifyCodeLoginFail(int code ,String msg);

        //获取微信信息
        void getWeChatInfoSuccess(WeChatInfoBean baseResponse);
        void getWeChatInfoFail(String msg);

        //微信注册登录
        void weChatLoginSuccess(WeChatLoginBean baseResponse);
        /**
         * body and bean are the same objects given to weChatLogin, returned unchanged with the
         * failure.
         */
        void weChatLoginFail(int code,String msg,WeChatInfoBean body,WeChatLoginWriteBean bean);

        //注册完善信息
        void registerInfoSuccess(RegisterInfoBean baseResponse);
        void registerInfoFail(String msg);

        //获取微信用户信息
        void getWeChatUserInfoSuccess(WeChatUserBean baseResponse);
        void getWeChatUserInfoFail(String msg);

        //qq注册登录
        void qqLoginSuccess(QQLoginBean baseResponse);
        /**
         * obj and infoWriteBean are the objects given to qqLogin, returned with the failure.
         */
        void qqLoginFail(int code,String msg,JSONObject obj,QQInfoWriteBean infoWriteBean);

        void getBaseUserInfoSuccess(UserBaseInfoBean baseResponse);
        void getBaseUserInfoFail(String msg);
    }

    interface Presenter extends IBasePresenter{

        void sendVerifyCode(String phone);

        void verifyCodeLogin(VerifyCodeLoginWriteBean bean);

        /**
         * Exchanges a WeChat authorization code for access info, which arrives through
         * getWeChatInfoSuccess.
         */
        void getWeChatInfo(String appId,String secret,String code);

        void weChatLogin(WeChatLoginWriteBean bean,WeChatInfoBean body);

        void registerInfo(RegisterInfoWriteBean bean);

        void getWeChatUserInfo(String access_token,String open_id);

        void qqLogin(QQInfoWriteBean infoWriteBean,JSONObject obj);

        /**
         * In PhoneLoginPresenter, userId must parse as an int, and token is not put in the
         * request.
         */
        void getBaseUserInfo(String token,String userId);
    }

}
