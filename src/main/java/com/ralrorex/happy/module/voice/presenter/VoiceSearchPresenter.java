/*
 * Drives a search screen, built on the ProgressPresenter base, that searches voice rooms by text
 * and sends guild invitations. The id field is read from the launching intent's "id" extra and
 * must be set before either request. getIn sends it as the room type filter and invateMember sends
 * it as the guild id. Replies are posted to the UI thread through the view's activity, where the
 * progress indicator is hidden and the results or a message are shown.
 */
package com.ralrorex.happy.module.voice.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.voice.view.IViewVoiceSearch;
import com.ralrorex.happy.network.bean.RoomListBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class VoiceSearchPresenter extends ProgressPresenter<IViewVoiceSearch> {
    /**
     * Filled by doGetArgsFromIntent, and shared by both requests in different roles: as roomType
     * in getIn and as guildId in invateMember.
     */
    public String id;

    public VoiceSearchPresenter(AppCompatActivity activity, IViewVoiceSearch view) {
        super(activity, view);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {
        id = intent.getStringExtra("id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    @Override
    public void onStart() {

    }

    public void getIn(String search) {
        // An empty or null search text returns at once, with no request and no change to the
        // progress state.
        if (TextUtils.isEmpty(search)) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("roomType", id);
        jsonObject.addProperty("pageNum", 1);
        // Only the first page of at most 50 rooms is requested, so matches beyond 50 are never
        // fetched.
        jsonObject.addProperty("pageSize", 50);
        jsonObject.addProperty("searchRoom", search);
        HttpUtil.doPost("https://api.app.example/voiceApi/room/getList", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The progress indicator is hidden before parsing, so it clears even if
                        // handling the reply fails afterwards.
                        getView().hideProgress();
                        RoomListBean bean = HttpUtil.parseData(result, RoomListBean.class);
                        // The parsed list goes straight to the view, replacing what refreshData
                        // shows.
                        getView().refreshData(bean.getData().getList());
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(msg);
                    }
                });
            }
        });
    }

    public void invateMember(int userId, int isSuper) {
        JsonObject jsonObject=new JsonObject();
        // The invitation is sent on behalf of the cached current user. userId is the invitee and
        // goes out as invitationUserId.
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("guildId",id);
        jsonObject.addProperty("invitationUserId",userId);
        HttpUtil.doPost("https://api.app.example/userApi/guild/invitation", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        // Success shows a fixed confirmation toast; the reply body is not parsed.
                        ToastUtil.show("邀请成功,等待对方确认");
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        // On failure the server or network message is shown as a toast after the
                        // progress indicator is hidden.
                        ToastUtil.show(msg);
                    }
                });
            }
        });
    }
}
