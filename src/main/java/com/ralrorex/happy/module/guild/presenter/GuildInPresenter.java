/*
 * Drives a list of pending guild join requests or quit requests for guild id, with type choosing
 * which. getIn fetches the list and hands it to refreshInvite. joinAction sends one decision for
 * one user and removes that row from the view by position. When the decision is 1, it also posts
 * refresh events. Both id and type are public fields that the owner must set before either call,
 * because doGetArgsFromIntent here reads nothing.
 */
package com.ralrorex.happy.module.guild.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.RefreshGuideDataEvent;
import com.ralrorex.happy.event.RefreshGuideMemberEvent;
import com.ralrorex.happy.model.bean.guild.response.HttpReponseGuild;
import com.ralrorex.happy.module.guild.view.IViewGuildIn;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import org.greenrobot.eventbus.EventBus;

public class GuildInPresenter extends ProgressPresenter<IViewGuildIn> {

    /**
     * Guild identifier sent as guildId; nothing in this class assigns it.
     */
    public String id;
    /**
     * getIn treats 2 as quit and every other value as join, while joinAction treats 1 as join and
     * every other value as quit; the two methods agree only when type is 1 or 2.
     */
    public int type;

    public GuildInPresenter(AppCompatActivity context_, IViewGuildIn view) {
        super(context_, view);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    public void getIn() {
        JsonObject json = new JsonObject();
        json.addProperty("userId", Integer.valueOf(UserCache.userId));
        json.addProperty("guildId", id);
        // Example: type 2 builds the quit/info path, and type 1 builds the join/info path.
        HttpUtil.doPost("https://api.sample.example" + (type == 2 ? "/userApi/guild/quit/info" : "/userApi/guild/join/info"), json.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        HttpReponseGuild httpReponseGuild = HttpUtil.parseData(json, HttpReponseGuild.class);
                        getView().refreshInvite(httpReponseGuild.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(String err) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(err);
                    }
                });
            }
        });
    }

    /**
     * index is the decision code sent as joinAction or quitStatus, userId is the user the decision
     * is about, and pos is the row the view removes on success.
     */
    public void joinAction(int index, int userId, int pos) {
        JsonObject json = new JsonObject();
        json.addProperty("userId", Integer.valueOf(UserCache.userId));
        json.addProperty("guildId", id);
        if (type == 1) {
            json.addProperty("joinUserId", userId);
            json.addProperty("joinAction", index);
        } else {
            json.addProperty("quitUserId", userId);
            json.addProperty("quitStatus", index);
        }
        // BaseStringCallback's onFailure also carries a code, but only the message is shown.
        HttpUtil.doPost("https://api.sample.example" + (type == 1 ? "/userApi/guild/join/action" : "/userApi/guild/quit/action"), json.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String s) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(getContext().getString(R.string.success));
                        // The row is removed whatever the decision was, before any event is
                        // posted.
                        getView().removeData(pos);
                        // Worked cases: type 1 with index 1 posts RefreshGuideMemberEvent; type 2
                        // with index 1 posts RefreshGuideDataEvent and then
                        // RefreshGuideMemberEvent; any other index posts nothing.
                        if (index == 1 && type == 1) {
                            EventBus.getDefault().post(new RefreshGuideMemberEvent());
                        } else if (index == 1 && type == 2) {
                            EventBus.getDefault().post(new RefreshGuideDataEvent());
                            EventBus.getDefault().post(new RefreshGuideMemberEvent());
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String err) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(err);
                    }
                });
            }
        });
    }
}
