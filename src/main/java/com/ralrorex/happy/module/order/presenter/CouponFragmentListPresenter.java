/*
 * Loads the coupons available for an order. getData posts the skill type, order amount, user id
 * and coupon type, then passes the parsed data to the view's refreshServer. The three public
 * fields are read only when the request is built, so the caller sets them before getData, and
 * changing them later needs another getData call. A failure shows a toast and leaves the view
 * unchanged.
 */
package com.ralrorex.happy.module.order.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseCoupon;
import com.ralrorex.happy.module.order.view.IViewCouponFragmentList;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class CouponFragmentListPresenter extends ProgressPresenter<IViewCouponFragmentList> {
    public CouponFragmentListPresenter(AppCompatActivity context, IViewCouponFragmentList iView) {
        super(context, iView);
    }

    /**
     * These three values form the request body: type goes out as couponType, while skillType and
     * orderAmount keep their own names.
     */
    public int type;
    public int skillType;
    public int orderAmount;

    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }


    @Override
    public void onStart() {

    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

    public void getData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("skillType", skillType);
        jsonObject.addProperty("orderAmount", orderAmount);
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("couponType", type);
        HttpUtil.doPost("https://api.service.example/userApi/player/order/coupon", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing runs on the UI thread just before the view is refreshed.
                        final HttpResponseCoupon response = HttpUtil.parseData(json, HttpResponseCoupon.class);
                        getView().refreshServer(response.getDataBean());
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


}
