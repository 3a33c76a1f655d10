/*
 * Drives a guild detail screen. On creation it asks the server which guild the current user has
 * joined, and only when that matches the guild shown here does it fetch the user's role, storing
 * the results in the public joinGuildId and memberRole fields before telling the view to update
 * its extra controls. Each resume separately checks for new tip notices, and guideQuit sends a
 * leave request on demand. Every request posts a JSON body through HttpUtil and handles its reply
 * on the main thread before touching the view.
 */
package com.ralrorex.happy.module.guild.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.guild.response.HttpReponseGuildInfo;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseHotTip;
import com.ralrorex.happy.model.bean.user.request.TipRequest;
import com.ralrorex.happy.module.guild.view.IViewGuildInfo;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class GuildInfoPresenter extends ProgressPresenter<IViewGuildInfo> {

    //公会Id
    public String id;

    //成员Role
    public int memberRole = -1;


    public GuildInfoPresenter(AppCompatActivity ctx, IViewGuildInfo view) {
        super(ctx, view);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void doGetArgsFromIntent(Intent from) {
        id = from.getStringExtra("id");
    }

    /**
     * Guild the server reports the user as belonging to; 0 or below is treated as no guild.
     */
    public int joinGuildId;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent from) {
        super.onCreate(savedInstanceState, from);
        isJoinGuild();
    }

    //用户是否从属于该公会
    private void isJoinGuild() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", Integer.valueOf(UserCache.userId));

        HttpUtil.doPost("https://api.example/userApi/guild/isJoinGuild", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {

                // runOnUiThread runs this block on the main thread, which Android requires for
                // view calls such as hideProgress.
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();

                        final HttpReponseGuildInfo bean = (HttpReponseGuildInfo) HttpUtil.parseData(json, HttpReponseGuildInfo.class);
                        joinGuildId = bean.getDataBean().guildId;

                        // Because of &&, id is parsed only when joinGuildId > 0. For example, if
                        // the server returns 12 and id is "12", the role lookup follows. If it
                        // returns 12 with id "7", or returns 0, setMoreVisibility is called at
                        // once and memberRole stays -1.
                        if (joinGuildId > 0 && joinGuildId == Integer.parseInt(id)) {
                            getMemberRole();
                        } else {
                            getView().setMoreVisibility();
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
                        ToastUtil.show(info);
                    }
                });
            }
        });
    }

    private void getMemberRole() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", Integer.valueOf(UserCache.userId));
        jsonObject.addProperty("guildId", id);

        HttpUtil.doPost("https://api.example/userApi/guild/member/role", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {

                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();

                        final HttpReponseGuildInfo bean = (HttpReponseGuildInfo) HttpUtil.parseData(json, HttpReponseGuildInfo.class);
                        // memberRole is assigned before setMoreVisibility, so any read of the
                        // public field during that call already gets the fetched role.
                        memberRole = bean.getDataBean().memberRole;
                        getView().setMoreVisibility();
                    }
                });

            }

            @Override
            public void onFailure(String info) {
                // On failure only the toast appears; setMoreVisibility is not called and
                // memberRole keeps its previous value.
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

    //退出公会
    public void guideQuit() {
        // A successful quit only shows a confirmation toast; joinGuildId and memberRole are left
        // as they were.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", Integer.valueOf(UserCache.userId));
        jsonObject.addProperty("guildId", id);

        HttpUtil.doPost("https://api.example/userApi/guild/quit", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {

                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(getContext().getString(R.string.guild_out_check));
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

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the tip state is
        // requested again each time the screen returns to the foreground.
        getIsTip();
    }

    /**
     * 获取是否有新提示
     */
    public void getIsTip() {
        int[] categories = {9};
        TipRequest request = new TipRequest();
        request.categoryList = categories;
        request.userId = UserCache.userId;
        HttpUtil.doPost("https://api.example/userApi/tip/isTip", JsonUtil.getJson(request), new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    // A main-looper Handler delivers the parsed tip data to the view on the UI
                    // thread. Unlike the other requests, this path never calls hideProgress.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            HttpResponseHotTip bean = (HttpResponseHotTip) JsonUtil.getBean(json, HttpResponseHotTip.class);
                            getView().setHotTip(bean.getDataBean());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String info) {
                try {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(info);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

}
