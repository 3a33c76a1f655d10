/*
 * Drives the service-management screen, where a player switches single projects or the whole order
 * service on and off and edits project descriptions. Each request posts the cached user id through
 * HttpUtil and returns to the UI thread in its callbacks. onCreate loads the project list, and
 * onStart fetches the management summary. Several results bypass the view interface: when the
 * context is an AuthPlayServerActivity, the lose-info list is stored in its public data field and
 * row or service updates call its methods directly. With any other host activity, those successes
 * only hide the progress indicator.
 */
package com.ralrorex.happy.module.order.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseAuthPlay;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseOrderNum;
import com.ralrorex.happy.module.auth.view.IViewAuthPlayServer;
import com.ralrorex.happy.module.order.AuthPlayServerActivity;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class AuthPlayServerPresenter extends ProgressPresenter<IViewAuthPlayServer> {

    public int type;

    public AuthPlayServerPresenter(AppCompatActivity context, IViewAuthPlayServer view) {
        super(context, view);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        // Only the project list is requested here. The management summary is left to onStart.
        getPlayList();
    }

    /**
     * 获取订单管理信息
     */
    private void getManageInfo() {
        JsonObject map = new JsonObject();
        map.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.service.example/userApi/happy/play/service/manage/info", map.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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
     * 获取陪玩信息
     */
    public void getPlayList() {
        // Public so the activity can reload the list. Like getManageInfo, it shows a toast on
        // failure but never hides progress.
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

    @Override
    public void onStart() {
        // The summary request sits here rather than in onCreate, so it is sent whenever the
        // framework calls onStart, not only once at creation.
        getManageInfo();
    }

    /**
     * 查询已经上架(审核未通过,未提交审核)项目的陪玩信息
     */
    public void getPlayerLoseInfo() {
        JsonObject map = new JsonObject();
        map.addProperty("userId", UserCache.userId);
        map.addProperty("toUserId", UserCache.userId);
        HttpUtil.doPost("https://api.service.example/userApi/player/lose/info", map.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseAuthPlay data = HttpUtil.parseData(result, HttpResponseAuthPlay.class);
                        getView().hideProgress();
                        // The instanceof check guards the cast. The parsed list is written into
                        // the activity's public data field rather than passed to a view method.
                        // Nothing is redrawn here, so code that reads data sees the new value only
                        // after this callback has run.
                        if (getContext() instanceof AuthPlayServerActivity) {
                            ((AuthPlayServerActivity) getContext()).data = data.getDataBean();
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
     * 单个项目开关
     * @param skillType 项目类型
     */
    public void playerSwitch(int button, String skillType, int pos) {
        // skillType is added without any check, unlike the AuthPlayPresenter variant, which
        // branches on whether it is empty.
        JsonObject map = new JsonObject();
        map.addProperty("userId", UserCache.userId);
        map.addProperty("skillType", skillType);
        // button is the current state, and the request sends its opposite. 0 becomes serviceButton
        // 1, while any other value, such as 1 or 2, becomes 0.
        map.addProperty("serviceButton", button == 0 ? 1 : 0);
        HttpUtil.doPost("https://api.service.example/userApi/happy/play/service/manage/update", map.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        // A row is updated only when pos is not -1 and the host is
                        // AuthPlayServerActivity. With pos -1, success does nothing beyond
                        // hideProgress.
                        if (getContext() instanceof AuthPlayServerActivity && pos != -1) {
                            ((AuthPlayServerActivity) getContext()).updateItem(pos);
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
     * Unlike playerSwitch, orderButton is sent exactly as given, not inverted. On success the same
     * value reaches the activity's updateServer as a string, so 0 becomes "0".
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
                        if (getContext() instanceof AuthPlayServerActivity) {
                            ((AuthPlayServerActivity) getContext()).updateServer(button + "");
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
     * 陪玩技能修改
     */
    public void serverModify(int id, String desc) {
        // Same edit request as in AuthPlayPresenter. The view gets back the id and description
        // that were sent, not data read from the response.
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
                        // The success toast text comes from a string resource through getContext,
                        // while failures show the message handed to onFailure.
                        ToastUtil.show(getContext().getString(R.string.user_edit_success));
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
                        ToastUtil.show(msg);
                    }
                });
            }
        });
    }
}
