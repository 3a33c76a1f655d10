/*
 * Manages a guild's member list. getMember fetches members, optionally filtered by search text,
 * and updateRole posts an action on one member and then updates that row. Both send the current
 * user id and the public id field as guildId, then switch to the main thread to update the view or
 * toast the error. After a successful action 3, updateRole also posts RefreshGuideDataEvent on the
 * default EventBus.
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
import com.ralrorex.happy.module.guild.view.IViewGuildMember;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 公会成员
 **/

public class GuildMemberPresenter extends ProgressPresenter<IViewGuildMember> {

    //公会Id
    public String id;


    public GuildMemberPresenter(AppCompatActivity ctx, IViewGuildMember view) {
        super(ctx, view);
    }

    @Override
    public void onStart() {

    }

    /**
     * Reads nothing from the intent, so the public id stays null until a caller assigns it.
     * getMember and updateRole send it as guildId either way.
     */
    @Override
    public void doGetArgsFromIntent(Intent from) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent from) {
        super.onCreate(savedInstanceState, from);
    }


    public void getMember(String memberSearch) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", Integer.valueOf(UserCache.userId));
        jsonObject.addProperty("guildId", id);
        // A null or empty search omits memberSearch entirely, so the body carries only userId and
        // guildId rather than an empty filter.
        if (!TextUtils.isEmpty(memberSearch)) {
            jsonObject.addProperty("memberSearch", memberSearch);
        }

        HttpUtil.doPost("https://api.example/userApi/guild/member/info", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {

                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();

                        //请求成功
                        HttpReponseGuild bean = (HttpReponseGuild) HttpUtil.parseData(json, HttpReponseGuild.class);

                        // The parsed data bean is passed to refreshGuildMember as is.
                        getView().refreshGuildMember(bean.getDataBean());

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
     * 成员操作
     *
     * @param toUserId 被操作的用户Id
     * @param action   操作类型，3 时刷新公会数据
     * @param position 第 position 项
     */
    public void updateRole(int toUserId, final int action, final int position) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", Integer.valueOf(UserCache.userId));
        jsonObject.addProperty("guildId", id);
        jsonObject.addProperty("toUserId", toUserId);
        // toUserId and action go out as JSON numbers. action and position are final because the
        // main-thread callback reads them afterwards.
        jsonObject.addProperty("action", action);

        HttpUtil.doPost("https://api.example/userApi/guild/voiceRoom/role/update", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {

                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(getContext().getString(R.string.success));
                        // updateItem gets both action and position, and position must still point
                        // at the same member when the reply arrives.
                        getView().updateItem(action, position);
                        // Only action 3 posts RefreshGuideDataEvent, and only after the row is
                        // updated. For example, action 3 on row 2 gives the success toast, then
                        // updateItem(3, 2), then the event; any other action updates the row only.
                        if(action==3){
                            EventBus.getDefault().post(new RefreshGuideDataEvent());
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
                        // Failure leaves the row unchanged and shows the server message.
                        ToastUtil.show(info);

                    }
                });
            }
        });

    }

}
