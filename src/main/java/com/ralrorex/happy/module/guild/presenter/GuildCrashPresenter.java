/*
 * Loads conversion info and submits withdrawals, currency conversions and a WeChat pay binding for
 * the current user. convertInfo fills the view at creation and runs again after each successful
 * withdraw or convertCurrency, so the shown figures follow the server after every change.
 * bindWxPay sends the WeChat identity from a WXUserInfo and asks the view to redraw its WeChat
 * state. Every request carries UserCache.userId, and each callback switches to the UI thread of
 * the activity returned by getContext before touching the view.
 */
package com.ralrorex.happy.module.guild.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseConvertInfo;
import com.ralrorex.happy.module.guild.view.IViewGuildCrash;
import com.ralrorex.happy.wxapi.bean.WXUserInfo;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class GuildCrashPresenter extends ProgressPresenter<IViewGuildCrash> {

    public String id;

    public GuildCrashPresenter(AppCompatActivity activity_, IViewGuildCrash iViewGuildCrash) {
        super(activity_, iViewGuildCrash);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        convertInfo();
    }

    public void convertInfo(){
        JsonObject json = new JsonObject();
        json.addProperty("userId", UserCache.userId);
        // happyDiamondType is fixed at 2 here and in withdraw and convertCurrency, so all three
        // requests send the same value.
        json.addProperty("happyDiamondType",2);
        HttpUtil.doPost("https://api.example/orderApi/convert/info", json.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                // Neither branch here hides progress. The call runs quietly at creation, and after
                // a withdraw or conversion the caller has already hidden it.
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The body is parsed into HttpResponseConvertInfo, and its data part goes
                        // to refreshConverInfo.
                        HttpResponseConvertInfo httpReponse = (HttpResponseConvertInfo) HttpUtil.parseData(result,HttpResponseConvertInfo.class);
                        getView().refreshConverInfo(httpReponse.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

    /**
     * Sends openid, unionid and nickname from wxUserInfo, whose fields are read directly, so it
     * must be non-null.
     */
    public void bindWxPay(WXUserInfo wxUserInfo) {
        JsonObject json = new JsonObject();
        json.addProperty("userId", UserCache.userId);
        json.addProperty("openId", wxUserInfo.openid);
        json.addProperty("unionId", wxUserInfo.unionid);
        json.addProperty("weChatNickName", wxUserInfo.nickname);
        HttpUtil.doPost("https://api.example/userApi/weChat/bindPay", json.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show("绑定成功");
                        // After a successful bind the view only redraws its WeChat state; the
                        // conversion info is not reloaded.
                        getView().refreshWxPayUI();
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

    /**
     * num, object and type are sent unchanged as withdrawNum, withdrawalObject and withdrawType.
     */
    public void withdraw(int num,int object,int type){
        JsonObject json = new JsonObject();
        json.addProperty("userId", UserCache.userId);
        json.addProperty("withdrawNum",num);  //提现金额
        json.addProperty("withdrawalObject",object);
        json.addProperty("withdrawType",type);
        json.addProperty("happyDiamondType",2);
        HttpUtil.doPost("https://api.example/orderApi/convert/withdraw", json.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show("提现成功,请等待后台审核");
                        // Reloads the conversion info so the view shows the figures after the
                        // withdrawal.
                        convertInfo();
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

    /**
     * num is sent as convertNum, while convertType and withdrawalObject are fixed at 1 and 2 for
     * every call.
     */
    public void convertCurrency(int num, int type){
        JsonObject json = new JsonObject();
        json.addProperty("userId", UserCache.userId);
        json.addProperty("convertNum",num);  //转换金额
        json.addProperty("convertType",1);
        json.addProperty("withdrawalObject",2);
        json.addProperty("happyDiamondType",2);
        HttpUtil.doPost("https://api.example/orderApi/convert/currency", json.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(getContext().getString(R.string.success));
                        // Reloads the info so the view reflects the amount just converted.
                        convertInfo();
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }
}
