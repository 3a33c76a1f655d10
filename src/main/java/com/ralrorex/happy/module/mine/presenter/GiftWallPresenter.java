/*
 * Loads a user's gift wall on demand. The caller sets toUserId and type and then calls
 * getGiftWall, which posts them with UserCache.userId and hands the parsed list to refreshGift on
 * the UI thread, or shows the error as a toast. Nothing loads by itself: onCreate only calls the
 * parent and onStart is empty.
 */
package com.ralrorex.happy.module.mine.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.mine.view.IViewGiftWall;
import com.ralrorex.happy.network.bean.RoomGiftListBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class GiftWallPresenter extends ProgressPresenter<IViewGiftWall> {
    /**
     * Must be set before getGiftWall; if it is still null, Gson's addProperty writes it as JSON
     * null.
     */
    public String toUserId;
    /**
     * Sent unchanged as the request's type field; it is 0 if never set.
     */
    public int type;
    public GiftWallPresenter(AppCompatActivity activity, IViewGiftWall view) {
        super(activity, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);

    }

    @Override
    public void onStart() {

    }

    public void getGiftWall(){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("toUserId", toUserId);
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("type", type);
        HttpUtil.doPost("https://api.example/userApi/gift/wall", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {

                // Both callbacks move to the view's activity thread before touching the view or
                // showing a toast.
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RoomGiftListBean roomGiftListBean = HttpUtil.parseData(result,RoomGiftListBean.class);
                        getView().refreshGift(roomGiftListBean.getData());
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

    @Override
    public void doGetArgsFromIntent(Intent intentArgs) {

    }
}
