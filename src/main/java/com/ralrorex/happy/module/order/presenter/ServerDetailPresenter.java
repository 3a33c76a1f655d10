/*
 * Loads a server's profile details and one page of its appraisals for a single skill type, and
 * hands each reply to the IViewServerDetail view. The target user id and skill type come from the
 * launching Intent's extras. They are stored in fields that both request builders read. onCreate
 * fires the two POST requests back to back, so they run concurrently and may finish in either
 * order. Each callback parses its own response type and moves onto the UI thread before touching
 * the view, and on failure it hides the progress indicator and toasts the error message.
 */
package com.ralrorex.happy.module.order.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseAppriseList;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseAuthPlayInfo;
import com.ralrorex.happy.module.order.view.IViewServerDetail;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class ServerDetailPresenter extends ProgressPresenter<IViewServerDetail> {

    /**
     * Raw "userId" extra; each request converts it with Integer.parseInt, so a missing or
     * non-numeric extra throws NumberFormatException when a request body is built.
     */
    String toUserId;
    String skillType;

    public ServerDetailPresenter(AppCompatActivity activity, IViewServerDetail iViewServerDetail) {
        super(activity, iViewServerDetail);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {
        toUserId = intent.getStringExtra("userId");
        skillType = intent.getStringExtra("skillType");
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        // Both calls depend on toUserId and skillType, which doGetArgsFromIntent fills. They are
        // issued without waiting on each other, so whichever reply arrives first hides the
        // progress.
        getPlayDetailInfo();
        getPlayAppraise(1);
    }

    @Override
    public void onStart() {

    }

    public void getPlayDetailInfo() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("toUserId", Integer.parseInt(toUserId));
        jsonObject.addProperty("skillType", skillType);
        HttpUtil.doPost("https://api.example/userApi/play/user/info/details", jsonObject.toString(), new BaseCallback() {

            @Override
            public void onSuccess(final String result) {
                // runOnUiThread posts the parse and the view update to the main thread, because
                // the view may only be touched there, whatever thread the callback runs on.
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseAuthPlayInfo responseBean = HttpUtil.parseData(result, HttpResponseAuthPlayInfo.class);
                        getView().hideProgress();
                        getView().refreshDetail(responseBean.getDataBean());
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
     * pageNum selects the page of appraisals at 30 per page; onCreate asks for page 1, so page 2
     * covers the 31st to 60th entries.
     */
    public void getPlayAppraise(int pageNum) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("toUserId", Integer.parseInt(toUserId));
        jsonObject.addProperty("skillType", skillType);
        jsonObject.addProperty("pageNum", pageNum);
        jsonObject.addProperty("pageSize", 30);
        HttpUtil.doPost("https://api.example/userApi/play/user/appraise", jsonObject.toString(), new BaseCallback() {

            @Override
            public void onSuccess(final String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseAppriseList responseBean = HttpUtil.parseData(result, HttpResponseAppriseList.class);
                        getView().hideProgress();
                        getView().refreshAppraise(responseBean.getDataBean());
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
