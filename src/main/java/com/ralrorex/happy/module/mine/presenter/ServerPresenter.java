/*
 * Fetches the skill entries another user offers and passes them to the services view. getServer
 * posts the cached UserCache.userId together with the target id as JSON. The callback returns to
 * the UI thread, where a reply is parsed and handed to refreshPlayList, or an error message is
 * shown as a toast.
 */
package com.ralrorex.happy.module.mine.presenter;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseAuthPlay;
import com.ralrorex.happy.module.mine.view.IViewServer;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

/**
 * Loads the services (skills) a user offers, for the profile's services tab.
 */
public class ServerPresenter extends ProgressPresenter<IViewServer> {

    public ServerPresenter(AppCompatActivity activity, IViewServer view) {
        super(activity, view);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {
    }

    @Override
    public void onStart() {
    }

    /**
     * userId is the profile being viewed and is sent as toUserId; the caller's own id always comes
     * from UserCache.
     */
    public void getServer(String userId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("toUserId", userId);
        HttpUtil.doPost("https://api.app-backend.example/userApi/happy/play/user/info", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                // A reply that arrives after the view or its activity is gone is dropped.
                if (getView() == null || getView().getActivity_() == null) {
                    return;
                }
                // The network callback may run off the main thread, so the view update is posted
                // with runOnUiThread.
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseAuthPlay response = HttpUtil.parseData(result, HttpResponseAuthPlay.class);
                        getView().refreshPlayList(response.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                // Errors follow the same rule: a toast is shown only while the activity still
                // exists.
                if (getView() == null || getView().getActivity_() == null) {
                    return;
                }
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
