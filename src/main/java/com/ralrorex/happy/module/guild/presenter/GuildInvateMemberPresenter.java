/*
 * Backs an invite-members screen for one guild. getIn searches for users matching the typed text
 * and hands the result to the view, and invateMember sends an invitation to one found user and
 * removes that row on success. Both requests carry the current user id and the guild id taken from
 * the intent, and switch to the main thread before updating the view or showing errors.
 */
package com.ralrorex.happy.module.guild.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.guild.response.HttpReponseGuild;
import com.ralrorex.happy.module.guild.view.IViewGuildInvateMember;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

/**
 * description: 邀请成员
 **/

public class GuildInvateMemberPresenter extends ProgressPresenter<IViewGuildInvateMember> {

    //公会Id
    public String id;


    public GuildInvateMemberPresenter(AppCompatActivity ctx, IViewGuildInvateMember view) {
        super(ctx, view);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void doGetArgsFromIntent(Intent from) {
        // getStringExtra gives null when the extra is absent, and both requests send id as a
        // string property without checking it.
        id = from.getStringExtra("id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent from) {
        super.onCreate(savedInstanceState, from);
    }

    public void getIn(String guildInvitationSearch) {

        // A null or empty search text sends nothing and leaves the current list as it is.
        if (TextUtils.isEmpty(guildInvitationSearch)) return;

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", Integer.valueOf(UserCache.userId));
        jsonObject.addProperty("guildId", id);
        jsonObject.addProperty("guildInvitationSearch", guildInvitationSearch);

        HttpUtil.doPost("https://api.example/userApi/guild/invitation/search", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();

                        HttpReponseGuild bean = (HttpReponseGuild) HttpUtil.parseData(json, HttpReponseGuild.class);
                        // The parsed data bean is passed to refreshInvite as is; no filtering
                        // happens in the presenter.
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
     * 邀请用户加入
     *
     * @param invitationUserId 邀请的用户Id
     * @param position         移除列表第position项
     */
    public void invateMember(int invitationUserId, final int position) {

        // position is final so the main-thread callback can read it. removeMember receives it
        // unchanged, so it must still point at the same row when the response arrives.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", Integer.valueOf(UserCache.userId));
        jsonObject.addProperty("guildId", id);
        // invitationUserId goes out as a JSON number, while guildId is sent as a string.
        jsonObject.addProperty("invitationUserId", invitationUserId);

        HttpUtil.doPost("https://api.example/userApi/guild/invitation", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {

                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show("邀请成功,等待对方确认");
                        getView().removeMember(position);
                    }
                });

            }

            @Override
            public void onFailure(String info) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        // On failure the row stays in the list and the server message is shown.
                        ToastUtil.show(info);
                    }
                });
            }
        });

    }
}
