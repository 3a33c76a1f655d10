/*
 * Runs the call screen. It reads an action code and the other user's id from the launching intent
 * and loads that user's profile. For action 1 it also asks the server for a phone room id, then
 * tells the view to start playing media. createToken takes a phone id, fetches a voice channel
 * token and tells the view to join the channel; if that fails, the activity is closed. The
 * requests in onCreate use action and userId, so those fields must be filled from the intent
 * first.
 */
package com.ralrorex.happy.module.order.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.room.reponse.HttpResponseAgoraToken;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponsePhone;
import com.ralrorex.happy.module.order.view.IViewCall;
import com.ralrorex.happy.network.bean.user.StrangerResponse;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class CallPresenter extends ProgressPresenter<IViewCall> {
    public CallPresenter(AppCompatActivity context, IViewCall iView) {
        super(context, iView);
    }

    /**
     * Call mode taken from the "action" extra, or -1 when it is absent. Only the value 1 triggers
     * sendPhoneRoomId in onCreate.
     */
    public int action;
    /**
     * The other party's user id, or -1 if the extra is missing. It is sent as toUserId by both
     * getStranger and sendPhoneRoomId.
     */
    int userId;

    @Override
    public void onStart() {

    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {
        action = intent.getIntExtra("action", -1);
        userId = intent.getIntExtra("userId", -1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable Intent intent) {
        super.onCreate(savedInstanceState, intent);
        // With action 1, the room id is requested only when the view reports nothing is playing.
        // This avoids a second request and a second playMedia call.
        if (action == 1) {
            if (!getView().getIsPlaying()) {
                sendPhoneRoomId();
            }
        }
        // The profile is loaded for every action value.
        getStranger();
    }

    /**
     * Fetches the other user's details and passes the data object to refreshUserData. A failure
     * only shows a toast.
     */
    public void getStranger() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("toUserId", userId);
        HttpUtil.doPost("https://api.service.example/userApi/user/getStrangerDetail", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StrangerResponse strangerResponse = JsonUtil.getBean(json, StrangerResponse.class);
                        getView().refreshUserData(strangerResponse.getData());
                    }
                });
            }

            @Override
            public void onFailure(int i, String message) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }


    public void sendPhoneRoomId() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("toUserId", userId);
        HttpUtil.doPost("https://api.service.example/orderApi/player/notice/sendPhoneRoomId", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The returned phoneId is stored in the view before playMedia runs, so the
                        // id is in place when playback starts.
                        HttpResponsePhone response = HttpUtil.parseData(json, HttpResponsePhone.class);
                        getView().setPhoneId(response.getDataBean().phoneId);
                        getView().playMedia();
                    }
                });
            }

            @Override
            public void onFailure(int i, final String message) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                        // After the message is shown, CallFail hands control back to the view.
                        getView().CallFail();
                    }
                });
            }
        });
    }

    /**
     * Requests a token for the channel named by phoneId. Both channelId and userId are sent as
     * strings, so phoneId 42 becomes "42".
     */
    public void createToken(long phoneId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("channelId", phoneId + "");
        jsonObject.addProperty("userId", String.valueOf(UserCache.userId));
        HttpUtil.doPost("https://api.service.example/voiceApi/room/token/createToken", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                // This method uses the context activity's runOnUiThread rather than the view's
                // activity, unlike the other requests here.
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseAgoraToken result = HttpUtil.parseData(json, HttpResponseAgoraToken.class);
                        getView().joinChannel(result.getDataBean().token);
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(message);
                        // On failure the activity is closed after progress is hidden and the
                        // message is shown, since without a token the channel cannot be joined.
                        getView().getActivity_().finish();
                    }
                });

            }
        });
    }


}
