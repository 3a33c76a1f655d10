/*
 * Loads the current user's activity list from the server and, when an activity is picked, opens it
 * in the in-app browser with the user's identity attached in encrypted form. onStart posts the
 * user id, and the reply is parsed on the UI thread and its data bean handed to the view; a
 * failure only shows the server's message as a toast. jumpToBrowseActivty builds a JSON payload of
 * user id and stored login token and encrypts it with a seconds timestamp. That same timestamp is
 * also sent in clear as the signature query parameter.
 */
package com.ralrorex.happy.activity.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.activity.view.IViewActiveList;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.active.Active;
import com.ralrorex.happy.model.bean.active.response.HttpReponseActiveList;
import com.ralrorex.happy.module.web.BrowserActivity;
import com.google.gson.JsonObject;
import com.module.tools.network.AESEncoder;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.SharedPreferenceUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import java.net.URLEncoder;
import java.util.Date;

public class ActiveListPresenter extends ProgressPresenter<IViewActiveList> {

    public ActiveListPresenter(AppCompatActivity context, IViewActiveList view) {
        super(context, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

    @Override
    public void onStart() {
        // Runs on every onStart, so the list is fetched again each time the screen becomes
        // visible, not only when it is first created.
        getData();
    }

    public void getData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://server.example/activityApi/activity/list", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                // Parsing and the view update are posted to the UI thread, so the view is only
                // touched from the main thread.
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpReponseActiveList httpReponse = HttpUtil.parseData(result, HttpReponseActiveList.class);
                        getView().setData(httpReponse.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(msg);
                    }
                });
            }
        });
    }


    public void jumpToBrowseActivty(Active active) {
        JsonObject jsonObject = new JsonObject();
        // Appending "" makes the property a JSON string whatever the type of UserCache.userId,
        // whereas getData adds the value as it is.
        jsonObject.addProperty("userId", UserCache.userId + "");
        jsonObject.addProperty("token", SharedPreferenceUtil.getString("login_token"));
        // current time in seconds, sent as the signature
        long signature = new Date().getTime() / 1000L;
        // The one seconds value goes both into the encryption and, unencrypted, into the query, so
        // both must come from this single clock read; for example 1700000123456 ms becomes
        // 1700000123.
        String aes = AESEncoder.encrypt(signature, jsonObject.toString());
        // The ciphertext is URL-encoded because it may contain characters reserved in URLs;
        // toFinishPath gets "?" appended directly, so it is expected to carry no query of its own.
        String url = active.toFinishPath + "?signature=" + signature + "&data=" + URLEncoder.encode(aes);
        BrowserActivity.start(getContext(), url);
    }
}
