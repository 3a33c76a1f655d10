/*
 * Fetches the appraisals given to a chosen user and passes them to the appraisal view.
 * getPlayAppraise posts a JSON body built from the cached UserCache.userId, the target id and the
 * page. The HTTP callback moves back to the UI thread, where it either parses the reply and
 * updates the view or shows the error text as a toast.
 */
package com.ralrorex.happy.module.mine.presenter;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseAppriseList;
import com.ralrorex.happy.module.mine.view.IViewServerApprise;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

/**
 * Loads one page (30 rows) of the appraisals a user received, for the profile's appraisal tab.
 */
public class ServerApprisePresenter extends ProgressPresenter<IViewServerApprise> {

    public ServerApprisePresenter(AppCompatActivity activity, IViewServerApprise view) {
        super(activity, view);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {
    }

    @Override
    public void onStart() {
    }

    /**
     * pageNum is sent unchanged; this code neither checks it nor decides which value means the
     * first page.
     */
    public void getPlayAppraise(int uid, int pageNum) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("toUserId", uid);
        jsonObject.addProperty("pageNum", pageNum);
        jsonObject.addProperty("pageSize", 30);
        HttpUtil.doPost("https://api.app-backend.example/userApi/happy/user/appraise", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                // The reply can arrive after the screen is gone; if the view or its activity is
                // missing, the result is dropped instead of touching a detached screen.
                if (getView() == null || getView().getActivity_() == null) {
                    return;
                }
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The body is parsed inside the UI-thread runnable, just before
                        // refreshAppraise receives its data part.
                        HttpResponseAppriseList response = HttpUtil.parseData(result, HttpResponseAppriseList.class);
                        getView().refreshAppraise(response.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                // Uses the same guard as onSuccess, so no toast is shown once the view or its
                // activity is gone.
                if (getView() == null || getView().getActivity_() == null) {
                    return;
                }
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
