/*
 * Loads the data shown on a user's profile page: the gift wall, the worn badge list and a few
 * recent combat records for the user being viewed. The class extends ProgressPresenter and reaches
 * the view through getView(). Gift-wall and badge replies return to the UI through the view's
 * getActivity_(), while combat replies go through mHandler. The gift wall is reloaded on every
 * onResume from the public userId field, so the host must set userId before the presenter resumes;
 * otherwise the int default sends "0". Each request names the current user from UserCache.userId
 * as userId and the id argument as toUserId.
 */
package com.ralrorex.happy.module.mine.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseWarRecorderInfo;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseWearBg;
import com.ralrorex.happy.module.mine.view.IViewPersion;
import com.ralrorex.happy.network.bean.RoomGiftListBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class PersionPresenter extends ProgressPresenter<IViewPersion> {
    /**
     * 当前查看的用户id
     */
    public int userId;
    public int type;
    public int mAllSquarePages;
    private final int pageSize = 15;

    /**
     * Handler's no-argument constructor binds to the looper of the thread that constructs the
     * presenter, so commonPlay's results run on that thread.
     */
    Handler mHandler = new Handler();

    public PersionPresenter(AppCompatActivity activity, IViewPersion iView) {
        super(activity, iView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The int is turned into text by concatenation, so 52 becomes "52".
        getGiftWall(userId + "");
    }

    @Override
    public void onStart() {

    }

    //刷新礼物墙
    public void getGiftWall(String id) {
        JsonObject jsonObject = new JsonObject();
        // The body pairs the current user from UserCache with the target id passed in. The userId
        // field is used only by onResume when it calls this method.
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("toUserId", id);
        HttpUtil.doPost("https://api.service.example/userApi/gift/wall", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {

                // Results go through the view's activity, the host the fragment keeps, so a reply
                // that arrives after the fragment has left still runs.
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing into RoomGiftListBean happens on the UI thread, and the whole
                        // bean goes to refreshGiftWall, not just an inner data part.
                        RoomGiftListBean responseRoomList = HttpUtil.parseData(json, RoomGiftListBean.class);

                        getView().refreshGiftWall(responseRoomList);
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(error);
                    }
                });
            }
        });


    }

    //获取勋章背景
    public void getHuizhang(String id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("toUserId", id);
        HttpUtil.doPost("https://api.service.example/userApi/badge/wearBadgeList", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {

                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The try block covers both parsing and refreshHuiZhang, so a malformed
                        // reply or an error while refreshing is printed and swallowed instead of
                        // propagating out of the runnable.
                        try {
                            // This method parses with JsonUtil.getBean rather than
                            // HttpUtil.parseData, and only getDataBean() reaches the view.
                            HttpResponseWearBg responseWearBg = JsonUtil.getBean(json, HttpResponseWearBg.class);
                            getView().refreshHuiZhang(responseWearBg.getDataBean());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onFailure(String error) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(error);
                    }
                });
            }
        });


    }


    /**
     * 普通人战绩
     */
    public void commonPlay(String id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("toUserId", id);
        // Page 1 with a page size of 3 asks for the first three recent combats. This size is
        // separate from the pageSize field.
        jsonObject.addProperty("pageNum", 1);
        jsonObject.addProperty("pageSize", 3);

        HttpUtil.doPost("https://api.service.example/gameApi/personal/recentCombat", jsonObject.toString(), new BaseStringCallback() {

            @Override
            public void onSuccess(String json) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseWarRecorderInfo responseWarRecorderInfo = HttpUtil.parseData(json, HttpResponseWarRecorderInfo.class);


                        // Only the list inside the data bean is passed on.
                        getView().commonPlaySuccess(responseWarRecorderInfo.getDataBean().list);

                    }
                });
            }

            // The failure shows only the message, and the status code is not displayed.
            @Override
            public void onFailure(int status, String message) {

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });


    }

}
