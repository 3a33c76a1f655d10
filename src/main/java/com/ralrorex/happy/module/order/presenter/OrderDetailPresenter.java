/*
 * Presenter for an order detail screen whose one request, getPlayerPassInfo, queries player pass
 * information for the logged-in user. Both the success and failure paths switch to the UI thread
 * and hide the progress indicator. A failure also shows the server message as a toast. The type
 * field and the intent hook are not used by any code in this class.
 */
package com.ralrorex.happy.module.order.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseAuthPlay;
import com.ralrorex.happy.module.order.view.IViewOrderDetail;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class OrderDetailPresenter extends ProgressPresenter<IViewOrderDetail> {
    public OrderDetailPresenter(AppCompatActivity context, IViewOrderDetail iView) {
        super(context, iView);
    }

    public int type;


    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable Intent intent) {
        super.onCreate(savedInstanceState, intent);

    }

    /**
     * Sends the current user's id as both userId and toUserId, so the query concerns the user
     * themself. The caller should show progress before calling, because both outcomes hide it.
     */
    public void getPlayerPassInfo() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("toUserId", UserCache.userId);
        HttpUtil.doPost("https://api.service.example/userApi/player/pass/info", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseAuthPlay response = HttpUtil.parseData(json, HttpResponseAuthPlay.class);
                        getView().hideProgress();
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(message);
                    }
                });
            }
        });

    }


    @Override
    public void onStart() {

    }
}
