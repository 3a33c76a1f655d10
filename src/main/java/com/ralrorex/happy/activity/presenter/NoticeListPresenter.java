/*
 * Fetches the system notice list for the current user. onStart posts the cached user id, and the
 * parsed data bean goes to the view's setData on the UI thread; a failure shows its error text as
 * a toast. No intent arguments are read.
 */
package com.ralrorex.happy.activity.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.activity.view.IViewNoticeList;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.message.response.HttpReponseNoticeList;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class NoticeListPresenter extends ProgressPresenter<IViewNoticeList> {
    public NoticeListPresenter(AppCompatActivity context, IViewNoticeList iView) {
        super(context, iView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    /**
     * Runs on every start, so the list is fetched again whenever the screen comes back into view.
     */
    @Override
    public void onStart() {
        getData();
    }

    /**
     * Public, so it can also be called outside onStart to reload the same list.
     */
    public void getData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.example/chatApi/notice/systemNotice", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpReponseNoticeList httpReponseNoticeList = (HttpReponseNoticeList) HttpUtil.parseData(result, HttpReponseNoticeList.class);
                        getView().setData(httpReponseNoticeList.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(error);
                    }
                });
            }
        });
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }
}
