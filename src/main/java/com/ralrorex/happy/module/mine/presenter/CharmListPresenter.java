/*
 * Loads pages of the charm ranking. The caller sets the public type and targetUserId fields and
 * then calls getData for each page. Each request sends those two fields with the cached userId and
 * a fixed page size of 30. The parsed data goes to charmSuccess on the UI thread, failures show a
 * toast, and the lifecycle overrides add no behaviour.
 */
package com.ralrorex.happy.module.mine.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.mine.view.IViewCharmList;
import com.ralrorex.happy.network.bean.CharmBeanResponse;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class CharmListPresenter extends ProgressPresenter<IViewCharmList> {
    /**
     * type and targetUserId are read when getData builds its body, so they must be set before
     * calling it. Both default to 0 and are sent as they are.
     */
    public int type = 0;
    public int targetUserId;

    public CharmListPresenter(AppCompatActivity context, IViewCharmList iViewCharmList) {
        super(context, iViewCharmList);
    }

    @Override
    public void onStart() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Worked case: with targetUserId 42 and type 1, getData(3) posts targetUserId 42, type 1,
     * pageSize 30, pageNum 3 and the cached userId. The data of the parsed CharmBeanResponse is
     * then handed to charmSuccess.
     */
    public void getData(int pageNum) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("targetUserId", targetUserId);
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("pageSize", 30);
        jsonObject.addProperty("pageNum",pageNum);
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://app.example/userApi/user/charmRanking", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CharmBeanResponse response = HttpUtil.parseData(json, CharmBeanResponse.class);
                        getView().charmSuccess(response.getData());
                    }
                });
            }

            @Override
            public void onFailure(String message) {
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
    public void doGetArgsFromIntent(Intent intent) {

    }

}
