/*
 * Backs a guild information screen for guild id. It loads the guild's details, lets the user apply
 * to join, and answers an invitation. Before applying or accepting, accountBind fetches the user's
 * bind list and goes on only if isAuthentication is not 0; otherwise the view shows its
 * authentication dialog. All requests are JSON POSTs whose callbacks move onto the UI thread
 * before hiding progress or toasting. Accepting an invitation recreates the activity and posts
 * FinishGuideViewEvent, while any other answer reloads the details.
 */
package com.ralrorex.happy.module.guild.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.FinishGuideViewEvent;
import com.ralrorex.happy.model.bean.guild.response.HttpReponseGuildInfo;
import com.ralrorex.happy.module.guild.view.IViewGuildInfoFr;
import com.ralrorex.happy.network.bean.user.BindListResponse;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import org.greenrobot.eventbus.EventBus;

public class GuildInfoFrPresenter extends ProgressPresenter<IViewGuildInfoFr> {

    /**
     * Guild identifier sent as guildId. doGetArgsFromIntent is empty here, so the owner must
     * assign this field before calling any request method.
     */
    public String id;

    public GuildInfoFrPresenter(AppCompatActivity context_, IViewGuildInfoFr view) {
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

    //获取公会信息
    public void getGuildInfo() {
        // Same details request as the edit screen's; the parsed data bean is passed whole to
        // setGuildInfo.
        JsonObject json = new JsonObject();
        json.addProperty("userId", Integer.valueOf(UserCache.userId));
        json.addProperty("guildId", id);
        HttpUtil.doPost("https://api.sample.example/userApi/guild/details/info", json.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        HttpReponseGuildInfo httpReponseGuildInfo = HttpUtil.parseData(json, HttpReponseGuildInfo.class);
                        getView().setGuildInfo(httpReponseGuildInfo.getDataBean());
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

    //申请加入公会
    public void joinGuild() {
        // Sends a join application for guild id. Success shows the guild_join_check string and
        // changes nothing else on the view.
        JsonObject json = new JsonObject();
        json.addProperty("userId", Integer.valueOf(UserCache.userId));
        json.addProperty("guildId", id);
        HttpUtil.doPost("https://api.sample.example/userApi/guild/join", json.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(getContext().getString(R.string.guild_join_check));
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

    //公会邀请
    public void joinGuildAction(int index) {
        // index is the invitation answer sent as invitationAction; accountBind calls this with 1
        // once authentication passes.
        JsonObject json = new JsonObject();
        json.addProperty("userId", Integer.valueOf(UserCache.userId));
        json.addProperty("guildId", id);
        json.addProperty("invitationAction", index);
        HttpUtil.doPost("https://api.sample.example/userApi/guild/invitation/action", json.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(getContext().getString(R.string.success));
                        // Answer 1 recreates the activity and posts FinishGuideViewEvent for other
                        // subscribers. Any other answer keeps the activity and re-runs
                        // getGuildInfo to refresh the shown details.
                        if (index == 1) {
                            getView().getActivity_().recreate();
                            EventBus.getDefault().post(new FinishGuideViewEvent());
                        } else {
                            getGuildInfo();
                        }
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

    //校验实名认证后申请加入或接受邀请
    public void accountBind(int action) {
        // Checks the user's authentication status before a join step, and action chooses which
        // step follows once the check passes. The request carries no guildId.
        JsonObject json = new JsonObject();
        json.addProperty("userId", Integer.valueOf(UserCache.userId));
        HttpUtil.doPost("https://api.sample.example/userApi/account/bindList", json.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                // This callback posts through getContext() and skips all work when it is null,
                // instead of going through getView().getActivity_() like the other requests.
                if (getContext() != null) {
                    getContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideProgress();
                            BindListResponse response = HttpUtil.parseData(json, BindListResponse.class);
                            // Example: isAuthentication 0 shows the dialog and sends nothing
                            // further. Otherwise, action 1 calls joinGuild and any other action
                            // calls joinGuildAction(1) to accept the invitation.
                            if (response.getData().getIsAuthentication() == 0) {
                                getView().showAuthenticationDialog();
                            } else {
                                if (action == 1)
                                    joinGuild();
                                else
                                    joinGuildAction(1);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(String err) {
                if (getContext() != null) {
                    getContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideProgress();
                            ToastUtil.show(err);
                        }
                    });
                }
            }
        });
    }

}
