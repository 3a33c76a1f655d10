/*
 * Loads one page of the user's orders for a given service type and passes the parsed page to the
 * view's refreshOrder. The caller sets type and chooses the page number, and each call asks for up
 * to 30 items. Errors show a toast and leave the current list as it is.
 */
package com.ralrorex.happy.module.order.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseServerOrderList;
import com.ralrorex.happy.module.auth.view.IViewOrderList;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class OrderListPresenter extends ProgressPresenter<IViewOrderList> {
    public OrderListPresenter(AppCompatActivity context, IViewOrderList iView) {
        super(context, iView);
    }

    /**
     * Service type sent as serviceType. Set it before calling getOrderList.
     */
    public int type;


    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable Intent intent) {
        super.onCreate(savedInstanceState, intent);

    }

    /**
     * page is passed through unchecked as pageNum, and the page size is fixed at 30. If the server
     * counts pages from 1, page 2 covers items 31 to 60.
     */
    public void getOrderList(int page) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("pageNum", page);
        jsonObject.addProperty("pageSize", 30);
        jsonObject.addProperty("serviceType", type);
        HttpUtil.doPost("https://api.service.example/userApi/happy/play/order/info", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The whole data bean goes to the view, which decides whether to append to
                        // or replace what it shows.
                        HttpResponseServerOrderList response = HttpUtil.parseData(json, HttpResponseServerOrderList.class);
                        getView().refreshOrder(response.getDataBean());
                    }
                });


            }

            @Override
            public void onFailure(final String message) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }


    @Override
    public void onStart() {

    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }
}
