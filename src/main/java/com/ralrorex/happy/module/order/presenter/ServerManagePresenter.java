/*
 * Sends edits of a user's service settings for one skill and loads country or area choices for the
 * service region picker. updateSkill builds a partial update, leaving out each optional field
 * whose value is empty or -1, and on success echoes the same values back to the view with a
 * success toast. serviceCountryId uses one endpoint for both picker levels and routes the reply to
 * the country or area popup depending on whether a country id was given. All view work happens on
 * the UI thread, and failures hide the progress and toast the message.
 */
package com.ralrorex.happy.module.order.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.message.response.HttpReponseServiceCountry;
import com.ralrorex.happy.module.order.view.IViewServerManage;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class ServerManagePresenter extends ProgressPresenter<IViewServerManage> {

    public int type;

    public ServerManagePresenter(AppCompatActivity activity, IViewServerManage iViewServerManage) {
        super(activity, iViewServerManage);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    @Override
    public void onStart() {

    }

    /**
     * Only the fields the caller sets are sent: updateSkill("x", "", 5, -1) posts userId,
     * skillType and serviceRegionId=5, with no orderAmount or serviceButton.
     */
    public void updateSkill(String skillType, String orderAmount, int serviceRegionId, int serviceButton) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("skillType", skillType);
        if (!TextUtils.isEmpty(orderAmount)) {
            jsonObject.addProperty("orderAmount", orderAmount);
        }
        // -1 marks an int argument as absent, so it is left out of the body; as a result, -1
        // itself can never be sent as a real value.
        if (serviceRegionId != -1) {
            jsonObject.addProperty("serviceRegionId", serviceRegionId);
        }
        if (serviceButton != -1) {
            jsonObject.addProperty("serviceButton", serviceButton);
        }
        HttpUtil.doPost("https://api.example/userApi/play/service/manage/update", jsonObject.toString(), new BaseCallback() {

            @Override
            public void onSuccess(final String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(getContext().getString(R.string.success));
                        // The view gets the caller's original arguments, including -1 and empty
                        // values, rather than data from the reply, so it must treat those markers
                        // the same way this method does.
                        getView().updateSkill(orderAmount, serviceRegionId, serviceButton);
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

    /**
     * Call with -1 for the top-level country list, then with a chosen country's id for its areas.
     * The same HttpReponseServiceCountry shape is parsed in both cases.
     */
    public void serviceCountryId(int serviceCountryId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        if (serviceCountryId != -1) {
            jsonObject.addProperty("serviceCountryId", serviceCountryId);
        }
        HttpUtil.doPost("https://api.example/userApi/play/service/region/info", jsonObject.toString(), new BaseCallback() {

            @Override
            public void onSuccess(final String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        HttpReponseServiceCountry responseBean = HttpUtil.parseData(result, HttpReponseServiceCountry.class);
                        // without a country id the response lists countries, otherwise the areas of that country
                        if (serviceCountryId == -1) {
                            getView().showCountryPop(responseBean.getDataBean());
                        }else {
                            getView().showAreaPop(responseBean.getDataBean());
                        }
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

}
