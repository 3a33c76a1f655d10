/*
 * Fetches one page of service listings for a skill type, optionally filtered by sex, and passes
 * the parsed list to IViewServerFragmentList. The caller sets the public skillType field and then
 * calls getData for each page. No request runs on its own, because the lifecycle hooks add no
 * work. Failures show the message as a toast on the UI thread.
 */
package com.ralrorex.happy.module.order.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseServerList;
import com.ralrorex.happy.module.order.view.IViewServerFragmentList;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class ServerFragmentListPresenter extends ProgressPresenter<IViewServerFragmentList> {

    public int type;
    /**
     * Read on each getData call; if it is still null, Gson's addProperty sends it as a JSON null.
     */
    public String skillType;

    public ServerFragmentListPresenter(AppCompatActivity activity, IViewServerFragmentList iViewServerFragmentList) {
        super(activity, iViewServerFragmentList);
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

    public void getData(int pageNum) {
        // Shorthand for the unfiltered request: passing -1 leaves the sex field out of the body.
        getData(pageNum, -1);
    }

    public void getData(int pageNum, int sex) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pageNum", pageNum);
        // Fixed page size, so page 3 asks for entries 61 to 90.
        jsonObject.addProperty("pageSize", 30);
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("skillType", skillType);
        // -1 means no sex filter
        if (sex != -1) {
            jsonObject.addProperty("sex", sex);
        }
        HttpUtil.doPost("https://api.example/userApi/play/service/info", jsonObject.toString(), new BaseCallback() {

            @Override
            public void onSuccess(final String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseServerList responseBean = HttpUtil.parseData(result, HttpResponseServerList.class);
                        // The parsed data bean goes to refreshServer unchanged; which page it
                        // belongs to is known only to the caller that passed pageNum.
                        getView().refreshServer(responseBean.getDataBean());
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
