/*
 * Backs the screen that lists a player's service projects and lets them switch projects or the
 * whole service on and off and edit project descriptions. Each method builds a JSON body holding
 * the cached user id and posts it with HttpUtil. Its callback then moves to the UI thread before
 * touching the view. On success the reply is parsed into a response bean or the view is told what
 * changed; on failure the message is shown as a toast. onCreate issues the project-list and
 * order-count requests. The other requests run when the view calls them, and only those call
 * hideProgress on both outcomes.
 */
package com.ralrorex.happy.module.order.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseAuthPlay;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseOrderNum;
import com.ralrorex.happy.module.auth.view.IViewAuthPlay;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

/**
 * Presenter for the play-service screen. Every request posts the cached user id. Results go to the
 * view.
 */
public class AuthPlayPresenter extends ProgressPresenter<IViewAuthPlay> {

    public int type;

    public AuthPlayPresenter(AppCompatActivity context, IViewAuthPlay view) {
        super(context, view);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        // onStart is empty, so these two requests are the only automatic loads. Any later refresh
        // depends on the view calling the public getPlayList again.
        getPlayList();
        getOrderNum();
    }

    private void getOrderNum() {
        JsonObject map = new JsonObject();
        map.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.service.example/userApi/player/order/num", map.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing runs inside the Runnable on the UI thread. The data part of the
                        // bean goes to the view as-is.
                        HttpResponseOrderNum data = HttpUtil.parseData(result, HttpResponseOrderNum.class);
                        getView().refreshOderNum(data.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(msg);
                    }
                });
            }
        });
    }

    /**
     * Public so the view can reload the list. Unlike the user-triggered requests below, neither
     * branch calls hideProgress, so a caller that showed progress has to clear it itself.
     */
    public void getPlayList() {
        JsonObject map = new JsonObject();
        map.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.service.example/userApi/happy/play/service/project", map.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseAuthPlay data = HttpUtil.parseData(result, HttpResponseAuthPlay.class);
                        getView().refreshPlayList(data.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(msg);
                    }
                });
            }
        });
    }

    /**
     * 查询已经审核通过项目的陪玩信息
     */
    public void getPlayerPassInfo() {
        JsonObject map = new JsonObject();
        map.addProperty("userId", UserCache.userId);
        // The signed-in user is sent as both userId and toUserId, so the lookup concerns the
        // player's own data.
        map.addProperty("toUserId", UserCache.userId);
        HttpUtil.doPost("https://api.service.example/userApi/happy/play/user/info", map.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply uses the same HttpResponseAuthPlay bean as the project list,
                        // so refreshPassList receives the same data shape as refreshPlayList.
                        HttpResponseAuthPlay data = HttpUtil.parseData(result, HttpResponseAuthPlay.class);
                        getView().hideProgress();
                        getView().refreshPassList(data.getDataBean());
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

    /**
     * 查询已经上架(审核未通过,未提交审核)项目的陪玩信息
     */
    public void getPlayerLoseInfo() {
        JsonObject map = new JsonObject();
        map.addProperty("userId", UserCache.userId);
        map.addProperty("toUserId", UserCache.userId);
        // Same request shape as getPlayerPassInfo, with the current user on both sides. Only the
        // endpoint differs, and the parsed list goes to refreshLoseList.
        HttpUtil.doPost("https://api.service.example/userApi/player/lose/info", map.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseAuthPlay data = HttpUtil.parseData(result, HttpResponseAuthPlay.class);
                        getView().hideProgress();
                        getView().refreshLoseList(data.getDataBean());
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

    /**
     * The request body carries only the user id, a type and, for a single project, the skillType.
     * The button argument is never sent. It reaches the view only through updateServer when pos is
     * -1.
     */
    public void playerSwitch(String button, String skillType, int pos) {
        JsonObject map = new JsonObject();
        map.addProperty("userId", UserCache.userId);
        // TextUtils.isEmpty treats null and "" alike. A named skill is sent with type "1", while a
        // null or empty skillType sends just type "2" with no skillType key.
        if (!TextUtils.isEmpty(skillType)) {
            map.addProperty("skillType", skillType);
            map.addProperty("type", "1");
        } else {
            map.addProperty("type", "2");
        }
        HttpUtil.doPost("https://api.service.example/userApi/player/switch", map.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        // pos -1 marks a call not tied to a list row. For example, pos 3 refreshes
                        // row 3 through updateItem, while pos -1 hands the button string to
                        // updateServer instead.
                        if (pos != -1) {
                            getView().updateItem(pos);
                        } else {
                            getView().updateServer(button);
                        }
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

    /**
     * The int button goes out as orderButton. On success it is echoed to updateServer as a string,
     * so 1 becomes "1", the same string form playerSwitch passes.
     */
    public void playerSwitchAll(int button) {
        JsonObject map = new JsonObject();
        map.addProperty("userId", UserCache.userId);
        map.addProperty("orderButton", button);
        HttpUtil.doPost("https://api.service.example/userApi/happy/play/order/service/update", map.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        getView().updateServer(button + "");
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

    /**
     * The request sends the project id and the new text as skillDescribe. The response body is not
     * read.
     */
    public void serverModify(int id, String desc) {
        JsonObject map = new JsonObject();
        map.addProperty("userId", UserCache.userId);
        map.addProperty("id", id);
        map.addProperty("skillDescribe", desc);
        HttpUtil.doPost("https://api.service.example/userApi/player/skill/Info/edit", map.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(getContext().getString(R.string.user_edit_success));
                        // The view is updated with the id and description that were sent, so the
                        // list shows the local edit only after the server reports success.
                        getView().updateDesc(id, desc);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        // The failure toast shows the message handed to onFailure verbatim. The
                        // success toast uses a string resource.
                        ToastUtil.show(msg);
                    }
                });
            }
        });
    }
}
