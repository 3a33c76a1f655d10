/*
 * Drives a screen for a user's play authorization. It fetches the current auth info, submits an
 * authorization request, loads an agreement text and checks whether the account is authenticated,
 * each as a POST carrying the cached user id. onStart re-fetches the auth info every time it runs,
 * and a successful playAuth chains into another getAuthInfo so the view is redrawn from fresh
 * server data. Every reply is parsed and delivered to IViewServerIntro on the UI thread via
 * runOnUiThread. Failures hide the progress and toast the server message.
 */
package com.ralrorex.happy.module.order.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseAuthInfo;
import com.ralrorex.happy.module.order.view.IViewServerIntro;
import com.ralrorex.happy.network.bean.login.AgreementResponse;
import com.ralrorex.happy.network.bean.user.BindListResponse;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class ServerIntroPresenter extends ProgressPresenter<IViewServerIntro> {

    public int type;

    public ServerIntroPresenter(AppCompatActivity activity, IViewServerIntro iViewServerIntro) {
        super(activity, iViewServerIntro);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    @Override
    public void onStart() {
        // Runs on each start, not only the first, so returning to the screen shows the latest
        // authorization state.
        getAuthInfo();
    }

    /**
     * Also reached from playAuth's success path, so a single playAuth leads to two requests: the
     * auth submission and this refresh.
     */
    public void getAuthInfo() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.example/userApi/play/auth/info", jsonObject.toString(), new BaseCallback() {

            @Override
            public void onSuccess(final String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseAuthInfo responseBean = HttpUtil.parseData(result, HttpResponseAuthInfo.class);
                        getView().hideProgress();
                        getView().refreshAuthUI(responseBean.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                getView().getActivity_().runOnUiThread(new Runnable() {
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
     * The body holds only the cached user id. On success the view gets nothing directly beyond a
     * success toast; the new state arrives through the getAuthInfo call that follows.
     */
    public void playAuth() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.example/userApi/play/auth", jsonObject.toString(), new BaseCallback() {

            @Override
            public void onSuccess(final String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseAuthInfo responseBean = HttpUtil.parseData(result, HttpResponseAuthInfo.class);
                        getView().hideProgress();
                        ToastUtil.show(getContext().getString(R.string.success));
                        // Chains a second request from inside the UI-thread runnable. Because it
                        // is asynchronous, refreshAuthUI fires later, once that reply lands.
                        getAuthInfo();
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                getView().getActivity_().runOnUiThread(new Runnable() {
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
     * Requests agreement content with the fixed type value 8 and passes the response's data to
     * refreshAgreement. Unlike the other methods, it parses with JsonUtil.getBean rather than
     * HttpUtil.parseData.
     */
    public void agreement() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("type", 8);
        HttpUtil.doPost("https://api.example/manageApi/centerService/agreement", jsonObject.toString(), new BaseCallback() {

            @Override
            public void onSuccess(final String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AgreementResponse responseBean = JsonUtil.getBean(result, AgreementResponse.class);
                        getView().refreshAgreement(responseBean.getData());
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                getView().getActivity_().runOnUiThread(new Runnable() {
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
     * Asks for the account's bind list and forwards only its authentication flag to finishProfile,
     * leaving the view to decide what happens next.
     */
    public void isAuth() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.example/userApi/account/bindList", jsonObject.toString(), new BaseCallback() {

            @Override
            public void onSuccess(final String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BindListResponse responseBean = HttpUtil.parseData(result, BindListResponse.class);
                        getView().finishProfile(responseBean.getData().getIsAuthentication());
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                getView().getActivity_().runOnUiThread(new Runnable() {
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
