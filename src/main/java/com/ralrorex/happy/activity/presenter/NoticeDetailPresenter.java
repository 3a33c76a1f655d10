/*
 * Loads one system notice for a detail screen. The notice id comes from the intent's "id" extra.
 * Each onStart posts it with the cached user id, then passes the parsed data bean to the view or
 * shows the error as a toast, both on the UI thread.
 */
package com.ralrorex.happy.activity.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.activity.view.IViewNoticeDetail;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.message.response.HttpReponseNoticeData;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class NoticeDetailPresenter extends ProgressPresenter<IViewNoticeDetail> {
    public NoticeDetailPresenter(AppCompatActivity context, IViewNoticeDetail iView) {
        super(context, iView);
    }

    /**
     * Kept as the string from the intent. It is null when the intent is null or lacks the extra.
     */
    String noticeId;

    @Override
    public void doGetArgsFromIntent(Intent intent) {
        if (intent!=null){
            noticeId = intent.getStringExtra("id");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    @Override
    public void onStart() {
        getData();
    }

    private void getData() {
        JsonObject jsonObject = new JsonObject();
        // noticeId must be a decimal integer string; for example, "42" becomes 42 in the JSON.
        // Integer.parseInt throws on null or non-numeric text before any request is sent.
        jsonObject.addProperty("noticeId", Integer.parseInt(noticeId));
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.example/chatApi/notice/getSystemNoticeInfo", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       // Parsed with JsonUtil.getBean here, while the list screen uses
                       // HttpUtil.parseData.
                       HttpReponseNoticeData httpReponseNoticeData = (HttpReponseNoticeData) JsonUtil.getBean(result, HttpReponseNoticeData.class);
                        getView().showData(httpReponseNoticeData.getDataBean());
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

}
