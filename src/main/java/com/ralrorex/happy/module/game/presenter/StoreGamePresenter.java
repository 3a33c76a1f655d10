/*
 * Loads a game's store, first its categories and then the goods in a chosen category, and submits
 * purchases to the payment endpoint. Every request is a JSON POST through HttpUtil, and its
 * callbacks move to the view's activity UI thread before calling the view. categoryGoodList and
 * categoryDetail only toast on failure, while payStore hands failures to the view. The store
 * queries carry no user id, so what they return depends only on the game and category sent.
 */
package com.ralrorex.happy.module.game.presenter;

import com.ralrorex.happy.model.bean.store.response.HttpResponseCategory;
import com.ralrorex.happy.module.game.contract.StoreGameContract;
import com.ralrorex.happy.network.bean.CategoryDetail;
import com.ralrorex.happy.network.bean.PayBean;
import com.ralrorex.happy.network.bean.PayWriteBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;

/**
 * 功能描述：游戏商店业务逻辑
 */
public class StoreGamePresenter implements StoreGameContract.Presenter {

    private StoreGameContract.View mView;

    public StoreGamePresenter(StoreGameContract.View mView) {
        this.mView = mView;
    }

    /**
     * Only gameCode is sent, e.g. {"gameCode":5}, so the category list is the same for every user.
     */
    public void categoryGoodList(int gameCode) {
        JsonObject params = new JsonObject();
        params.addProperty("gameCode", gameCode);
        HttpUtil.doPost("https://happy.example/orderApi/gameProp/storeCategory", params.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This response is read with HttpUtil.parseData while the other responses
                        // here use JsonUtil.getBean, and the view gets only the data part.
                        HttpResponseCategory responseCategory = (HttpResponseCategory) HttpUtil.parseData(result, HttpResponseCategory.class);
                        mView.categoryGoodListSuccess(responseCategory.getDataBean());
                    }
                });
            }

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
     * The categoryId argument goes out under the key categoryType; for categoryId 2 and gameCode 5
     * the body is {"categoryType":2,"gameCode":5}.
     */
    public void categoryDetail(int categoryId, int gameCode) {
        JsonObject params = new JsonObject();
        params.addProperty("categoryType", categoryId);
        params.addProperty("gameCode", gameCode);
        HttpUtil.doPost("https://happy.example/orderApi/gameProp/goodsList", params.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The whole parsed object is handed on, unlike categoryGoodList, which
                        // passes only the inner data.
                        CategoryDetail categoryDetail = (CategoryDetail) JsonUtil.getBean(result, CategoryDetail.class);
                        mView.categoryDetailSuccess(categoryDetail, "");
                    }
                });
            }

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
     * Uses the same payment endpoint and body as the backpack presenter: payWriteBean alone is
     * serialized. The result reaches the view parsed as a PayBean, or as the error text through
     * payStoreFail.
     */
    @Override
    public void payStore(String orderNo, PayWriteBean payWriteBean) {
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
}
