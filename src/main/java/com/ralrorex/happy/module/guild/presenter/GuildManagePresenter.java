/*
 * Loads the details of one guild for a management screen. getGuildInfo posts the current user id
 * and the guild id, parses the reply and hands its data bean to the view's setGuildInfo, or shows
 * the failure message. Creation itself sends no request.
 */
package com.ralrorex.happy.module.guild.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.guild.response.HttpReponseGuildInfo;
import com.ralrorex.happy.module.guild.view.IViewGuildManage;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

/**
 * description: 管理
 **/

public class GuildManagePresenter extends ProgressPresenter<IViewGuildManage> {

    //公会Id
    public String id;

    /**
     * Guild management screen. id comes from the "id" intent extra.
     */
    public GuildManagePresenter(AppCompatActivity ctx, IViewGuildManage view) {
        super(ctx, view);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void doGetArgsFromIntent(Intent from) {
        // getStringExtra yields null when the extra is missing, and getGuildInfo sends id without
        // checking it.
        id = from.getStringExtra("id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent from) {
        super.onCreate(savedInstanceState, from);
    }

    /**
     * No lifecycle method here calls this; the screen invokes it.
     */
    public void getGuildInfo() {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", Integer.valueOf(UserCache.userId));
        // id goes out as a string property, while userId is converted to an Integer so it is sent
        // as a JSON number.
        jsonObject.addProperty("guildId", id);

        HttpUtil.doPost("https://api.example/userApi/guild/details/info", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {

                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();

                        //请求成功
                        HttpReponseGuildInfo bean = (HttpReponseGuildInfo) HttpUtil.parseData(json, HttpReponseGuildInfo.class);

                        // The data bean goes straight to the view; the presenter keeps no copy, so
                        // each call depends on a new server reply.
                        getView().setGuildInfo(bean.getDataBean());

                    }
                });

            }

            @Override
            public void onFailure(String info) {

                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        // On failure the view keeps what it showed before and only the message
                        // appears.
                        ToastUtil.show(info);

                    }
                });
            }
        });

    }
}
