/*
 * Submits a star rating and a text review for one order and closes the screen once the server
 * accepts it. doGetArgsFromIntent reads the order number from the launching intent into a field.
 * apprise later posts that number with the cached user id. Both network callbacks move to the UI
 * thread before touching the view. On success the code hides progress, shows a toast, finishes the
 * activity and posts an UpdateChatOrderEvent carrying the same order number for any subscribers.
 */
package com.ralrorex.happy.module.order.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.UpdateChatOrderEvent;
import com.ralrorex.happy.module.order.view.IViewAppraiseOrder;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import org.greenrobot.eventbus.EventBus;

public class AppraiseOrderPresenter extends ProgressPresenter<IViewAppraiseOrder> {

    /**
     * Filled from the intent extra "orderNo" and stays null if that extra is absent; apprise sends
     * whatever value is held here.
     */
    String orderNo;

    public AppraiseOrderPresenter(AppCompatActivity context, IViewAppraiseOrder view) {
        super(context, view);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {
        orderNo = intent.getStringExtra("orderNo");

    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);

    }

    public void apprise(String content, float score) {
        JsonObject map = new JsonObject();
        map.addProperty("userId", UserCache.userId);
        map.addProperty("orderNo", orderNo);
        // The cast truncates toward zero, so a rating of 4.5 is sent as star 4 and 0.9 as star 0.
        map.addProperty("star", (int) score);
        map.addProperty("appraise", content);
        HttpUtil.doPost("https://api.service.example/orderApi/happy/order/appraise", map.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // hideProgress is called on both outcomes, so an indicator shown before
                        // the request is cleared whether it succeeds or fails.
                        getView().hideProgress();
                        ToastUtil.show(getContext().getString(R.string.success));
                        getView().getActivity_().finish();
                        // The event is posted after finish() is requested and still carries the
                        // orderNo field, which this presenter does not change.
                        EventBus.getDefault().post(new UpdateChatOrderEvent(orderNo));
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

    @Override
    public void onStart() {

    }


}
