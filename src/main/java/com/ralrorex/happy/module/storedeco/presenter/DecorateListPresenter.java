/*
 * Sends one backpack consumption request for a decoration and, on success, tells the view which
 * two rows to redraw; the presenter keeps no state of its own. The response body is never read, so
 * the view alone decides through refreshItem how the rows change.
 */
package com.ralrorex.happy.module.storedeco.presenter;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.storedeco.view.IViewDecorateList;
import com.ralrorex.happy.network.bean.ConsumptionWriteBean;
import com.ralrorex.happy.network.bean.DecorateBean;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

/**
 * Puts a decoration of mine on or takes it off.
 */
public class DecorateListPresenter extends ProgressPresenter<IViewDecorateList> {

    public DecorateListPresenter(AppCompatActivity activity, IViewDecorateList view) {
        super(activity, view);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {
    }

    @Override
    public void onStart() {
    }

    /**
     * Uses the decoration at position once (sort 1), which toggles whether it is worn.
     */
    public void useDecorate(DecorateBean.DataBean.ListBean item, int lastPosition, int position) {
        // The request carries the decoration id, the cached user id as text, an amount of 1 and
        // sort 1.
        ConsumptionWriteBean writeBean = new ConsumptionWriteBean();
        writeBean.setId(item.getId());
        writeBean.setUserId(String.valueOf(UserCache.userId));
        writeBean.setAmount(1);
        writeBean.setSort(1);
        HttpUtil.doPost(HttpUtil.BACKPACKCONS, JsonUtil.getJson(writeBean), new BaseCallback() {
            @Override
            public void onSuccess(String body) {
                // lastPosition and position pass through unchanged from the caller, so -1 reaches
                // the view when no other decoration was worn.
                getView().refreshItem(lastPosition, position);
            }

            @Override
            public void onFailure(String message) {
                // Only a toast is shown on failure; no rows are refreshed, so the list keeps its
                // previous worn marks.
                ToastUtil.show(message);
            }
        });
    }
}
