/*
 * Loads the list of play service projects for the cached user as soon as the screen is created,
 * and gives the parsed data to IViewServerList's refreshPlayList. The request body carries only
 * the user id. The success and failure paths both switch to the UI thread before touching the
 * view, and a failure only shows the server message as a toast.
 */
package com.ralrorex.happy.module.order.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseAuthPlay;
import com.ralrorex.happy.module.order.view.IViewServerList;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class ServerListPresenter extends ProgressPresenter<IViewServerList> {

    public int type;

    public ServerListPresenter(AppCompatActivity activity, IViewServerList iViewServerList) {
        super(activity, iViewServerList);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        // Fires right after the base onCreate, so the list is fetched once per creation.
        // getPlayList holds no state, so it can be called again to reload the list.
        getPlayList();
    }

    @Override
    public void onStart() {

    }

    public void getPlayList() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.example/userApi/play/service/project", jsonObject.toString(), new BaseCallback() {

            @Override
            public void onSuccess(final String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseAuthPlay responseBean = HttpUtil.parseData(result, HttpResponseAuthPlay.class);
                        getView().refreshPlayList(responseBean.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

}
