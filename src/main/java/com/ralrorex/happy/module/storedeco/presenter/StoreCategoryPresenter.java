/*
 * Requests one page of goods for the category held in the public categoryId field and passes the
 * parsed data to the view; a failure is toasted and then reaches the view as null. categoryId is
 * read at request time, so it must be set before getCategoryList is called, or its default 0 is
 * sent.
 */
package com.ralrorex.happy.module.storedeco.presenter;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.storedeco.view.IViewStoreCategory;
import com.ralrorex.happy.network.bean.CategoryDetailBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

/**
 * Loads the goods of one decoration store category (categoryId, set by the fragment).
 */
public class StoreCategoryPresenter extends ProgressPresenter<IViewStoreCategory> {

    /**
     * Read each time getCategoryList builds a request, and sent as a string, unlike userId and
     * pageNum, which go as numbers.
     */
    public int categoryId;

    public StoreCategoryPresenter(AppCompatActivity activity, IViewStoreCategory view) {
        super(activity, view);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {
    }

    @Override
    public void onStart() {
    }

    /**
     * pageNum is sent exactly as given and the page size is fixed at 30, so counting pages is left
     * to the caller.
     */
    public void getCategoryList(int pageNum) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("oneCategoryId", String.valueOf(categoryId));
        jsonObject.addProperty("pageNum", pageNum);
        jsonObject.addProperty("pageSize", 30);
        HttpUtil.doPost("https://api.example/orderApi/product/getProductInfo", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String body) {
                // Only the data part of the parsed bean goes to the view.
                CategoryDetailBean bean = JsonUtil.getBean(body, CategoryDetailBean.class);
                getView().refreshData(bean.getData());
            }

            @Override
            public void onFailure(String message) {
                ToastUtil.show(message);
                // null tells the view that the load failed, after the message has been toasted.
                getView().refreshData(null);
            }
        });
    }
}
