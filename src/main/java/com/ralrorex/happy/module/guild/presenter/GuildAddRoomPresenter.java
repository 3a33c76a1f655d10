/*
 * Lists voice rooms that can be added to a guild and adds them one at a time. The guild id arrives
 * as the "id" intent extra and is sent with both requests. getRoom runs once without a filter on
 * creation and can run again with a search term. addGuildRoom adds one room, removes its row from
 * the view by position, and posts RefreshGuideDataEvent so subscribers can reload. Network replies
 * move onto the activity's UI thread before the view is touched.
 */
package com.ralrorex.happy.module.guild.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.RefreshGuideDataEvent;
import com.ralrorex.happy.model.bean.guild.response.HttpReponseGuild;
import com.ralrorex.happy.module.guild.view.IViewGuildAddRoom;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import org.greenrobot.eventbus.EventBus;

public class GuildAddRoomPresenter extends ProgressPresenter<IViewGuildAddRoom> {

    public GuildAddRoomPresenter(AppCompatActivity activity_, IViewGuildAddRoom iViewGuildAddRoom) {
        super(activity_, iViewGuildAddRoom);
    }

    /**
     * Guild id read from the intent in doGetArgsFromIntent and sent as guildId by getRoom and
     * addGuildRoom.
     */
    public String id;

    @Override
    public void doGetArgsFromIntent(Intent intent) {
        id = intent.getStringExtra("id");
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        // Passing null skips the search filter, so the first load asks for rooms without
        // voiceRoomSearch.
        getRoom(null);
    }

    public void getRoom(String name){
        JsonObject json = new JsonObject();
        json.addProperty("userId", UserCache.userId);
        json.addProperty("guildId",id);
        // Empty and null names both leave voiceRoomSearch out, so searching with a cleared box
        // reloads the unfiltered list.
        if (!TextUtils.isEmpty(name)){
            json.addProperty("voiceRoomSearch",name);
        }
        HttpUtil.doPost("https://api.example/userApi/guild/voiceRoom/add/info", json.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        // The body is parsed into HttpReponseGuild, and its data part replaces the
                        // view's list through refreshInvite.
                        HttpReponseGuild httpReponse = (HttpReponseGuild) HttpUtil.parseData(result,HttpReponseGuild.class);
                        getView().refreshInvite(httpReponse.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(String message) {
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
     * roomId identifies the room on the server. pos is only the row index removed from the view
     * once the add succeeds, so it must still match that row when the reply arrives.
     */
    public void addGuildRoom(int roomId,int pos){
        JsonObject json = new JsonObject();
        json.addProperty("userId", UserCache.userId);
        json.addProperty("guildId",id);
        json.addProperty("roomId",roomId);
        HttpUtil.doPost("https://api.example/userApi/guild/voiceRoom/add", json.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String data) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(getContext().getString(R.string.success));
                        getView().removeData(pos);
                        // Posted after the row is removed, so subscribers to RefreshGuideDataEvent
                        // can reload guild data once the room has been added.
                        EventBus.getDefault().post(new RefreshGuideDataEvent());
                    }
                });
            }

            @Override
            public void onFailure(int code,String message) {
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
