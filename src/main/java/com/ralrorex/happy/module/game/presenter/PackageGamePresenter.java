/*
 * Talks to the order server about a game backpack: it loads the current user's backpack items for
 * a game, submits a payment, and reports that an item was used. Each method posts JSON through
 * HttpUtil. Both the success and the failure callback move to the view's activity UI thread before
 * touching the view, so every view update happens on the main thread. The only state is the view
 * reference set at construction, and every callback reads it, so the view and its activity must
 * still exist when a response arrives.
 */
package com.ralrorex.happy.module.game.presenter;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.store.response.HttpResponseCategoryPack;
import com.ralrorex.happy.module.game.contract.PackageGameContract;
import com.ralrorex.happy.network.bean.ConsumptionWriteBean;
import com.ralrorex.happy.network.bean.PayBean;
import com.ralrorex.happy.network.bean.PayWriteBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;

/**
 * 功能描述：游戏背包业务逻辑
 */
public class PackageGamePresenter implements PackageGameContract.Presenter {

    private PackageGameContract.View mView;

    public PackageGamePresenter(PackageGameContract.View mView) {
        this.mView = mView;
    }

    /**
     * Sends UserCache.userId along with gameCode, so the backpack returned belongs to whoever is
     * cached at call time; for gameCode 3 the body is {"userId":…,"gameCode":3}.
     */
    public void categoryGoodList(int gameCode) {
        JsonObject params = new JsonObject();
        params.addProperty("userId", UserCache.userId);
        params.addProperty("gameCode", gameCode);
        HttpUtil.doPost("https://happy.example/orderApi/gameProp/backpack", params.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view receives only the data part of the parsed response, not the
                        // wrapper around it.
                        HttpResponseCategoryPack responseCategoryPack = (HttpResponseCategoryPack) JsonUtil.getBean(result, HttpResponseCategoryPack.class);
                        mView.categoryGoodListSuccess(responseCategoryPack.getDataBean());
                    }
                });
            }

            // Here a failure only shows a toast and the view gets no callback, unlike payStore and
            // consumption, which report failures to the view.
            @Override
            public void onFailure(String errorMsg) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(errorMsg);
                    }
                });
            }
        });
    }

    /**
     * The request body is payWriteBean serialized to JSON. A success reaches the view as a parsed
     * PayBean, and a failure reaches it as the raw error text through payStoreFail rather than as
     * a toast.
     */
    @Override
    public void payStore(String orderJson, PayWriteBean payWriteBean) {
        HttpUtil.doPost("https://happy.example/orderApi/payment/pricePayment", JsonUtil.getJson(payWriteBean), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PayBean payBean = (PayBean) JsonUtil.getBean(result, PayBean.class);
                        mView.payStoreSuccess(payBean);
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.payStoreFail(errorMsg);
                    }
                });
            }
        });
    }

    /**
     * The response body is never read; success is passed on with no data, so any changed item
     * counts have to be fetched again.
     */
    public void consumption(ConsumptionWriteBean writeBean) {
        HttpUtil.doPost("https://happy.example/orderApi/productBackpack/consumption", JsonUtil.getJson(writeBean), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.consumptionSuccess();
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The message is toasted first and then the view is told through
                        // consumptionFail, so this is the one failure path that does both.
                        ToastUtil.show(errorMsg);
                        mView.consumptionFail();
                    }
                });
            }
        });
    }
}
