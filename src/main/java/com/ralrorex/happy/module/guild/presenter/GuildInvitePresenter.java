/*
 * Lists the guild invitations received by the current user and acts on them. getInvite runs at
 * creation and sends only the user id, and joinAction posts the user's response to one invitation.
 * Every successful response removes that invitation's row. Action 1 also broadcasts
 * FinishGuideViewEvent, opens the guild's info screen and closes this one. No intent arguments are
 * read, because the request depends only on the logged-in user.
 */
package com.ralrorex.happy.module.guild.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.FinishGuideViewEvent;
import com.ralrorex.happy.model.bean.guild.response.HttpReponseGuild;
import com.ralrorex.happy.module.guild.GuildInfoActivity;
import com.ralrorex.happy.module.guild.view.IViewGuildInvite;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 邀请
 **/

public class GuildInvitePresenter extends ProgressPresenter<IViewGuildInvite> {

    public GuildInvitePresenter(AppCompatActivity ctx, IViewGuildInvite view) {
        super(ctx, view);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void doGetArgsFromIntent(Intent from) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent from) {
        super.onCreate(savedInstanceState, from);
        getInvite();
    }


    /**
     * Public, so it can be run again to reload the list; each call issues a fresh request and the
     * view receives the whole parsed data bean.
     */
    public void getInvite() {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", Integer.valueOf(UserCache.userId));

        HttpUtil.doPost("https://api.example/userApi/guild/invitation/info", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();

                        HttpReponseGuild bean = (HttpReponseGuild) HttpUtil.parseData(json, HttpReponseGuild.class);
                        getView().refreshInvite(bean.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(String info) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(info);
                    }
                });
            }
        });

    }

    /**
     * @param guildId          公会ID
     * @param invitationAction 操作 1.同意加入
     * @param position         移除列表第position项
     */
    public void joinAction(final int guildId, final int invitationAction, final int position) {

        // guildId, invitationAction and position are final because the main-thread Runnable reads
        // them after the request completes.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", Integer.valueOf(UserCache.userId));
        jsonObject.addProperty("guildId", guildId);
        jsonObject.addProperty("invitationAction", invitationAction);


        HttpUtil.doPost("https://api.example/userApi/guild/invitation/action", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {

                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        // The row is removed for every action before the accept check, so any
                        // action other than 1 just drops it from the list.
                        getView().removeData(position);

                        if(invitationAction == 1){
                            EventBus.getDefault().post(new FinishGuideViewEvent());
                            // guildId + "" turns the int into a string for
                            // GuildInfoActivity.start; for example, 42 becomes "42".
                            GuildInfoActivity.start(getContext(),guildId+"");
                            // Finishing after the new screen starts removes this activity from the
                            // back stack, so back navigation does not return to the invitation
                            // list.
                            getView().getActivity_().finish();
                        }
                    }
                });

            }

            @Override
            public void onFailure(String info) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        // Failure keeps the row in place and shows the server message.
                        ToastUtil.show(info);

                    }
                });
            }
        });

    }
}
