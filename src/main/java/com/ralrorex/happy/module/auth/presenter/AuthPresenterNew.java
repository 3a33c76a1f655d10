/*
 * Drives an ID-card verification screen through the view held by ProgressPresenter. onCreate calls
 * getAuthInfo right away, and the server's answer puts the view in one of three states: the empty
 * form (showAuthView), verified details (showAuthEdView) or pending (showWaitView). uploadFile
 * compresses a chosen image, uploads it and returns the response data through uploadFileSuccess.
 * auth then submits positiveImg, obverseImg and holdImg, and moves the view to pending on success.
 * Each callback returns early when the view or its activity is gone, and every view update runs on
 * the activity's UI thread.
 */
package com.ralrorex.happy.module.auth.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseIdetityInfo;
import com.ralrorex.happy.module.auth.view.IViewAuth;
import com.ralrorex.happy.network.bean.user.UploadFileResponse;
import com.ralrorex.happy.utils.IOUtil;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.UploadCallback;
import com.module.tools.util.FileUtils;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class AuthPresenterNew extends ProgressPresenter<IViewAuth> {
    public AuthPresenterNew(AppCompatActivity context, IViewAuth usView) {
        super(context, usView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        // The status request starts during creation, so the screen's first state comes from the
        // server response rather than from local data.
        getAuthInfo();
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

    @Override
    public void onStart() {

    }

    public void getAuthInfo() {
        JsonObject object = new JsonObject();
        object.addProperty("userId", UserCache.userId);
        // The body carries only the cached user id.
        HttpUtil.doPost("https://api.server.example/userApi/card/v2/certifyInfo", object.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(final String s) {
                if (getView() == null || getView().getActivity_() == null)
                    return;
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseIdetityInfo response = (HttpResponseIdetityInfo) HttpUtil.parseData(s, HttpResponseIdetityInfo.class);
                        // A missing data bean, or one whose userId is 0, counts as no record and
                        // shows the empty form. For example, a bean with userId 42 goes to
                        // showAuthEdView with that bean.
                        if (response.getDataBean() == null || response.getDataBean().userId == 0) {
                            getView().showAuthView();
                        } else {
                            getView().showAuthEdView(response.getDataBean());
                        }
                    }
                });

            }

            @Override
            public void onFailure(final int i, final String s) {
                if (getView() == null || getView().getActivity_() == null)
                    return;
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failure codes are handled one by one: 50013 shows the wait view, 10008
                        // shows the empty form, and any other code only toasts the message.
                        if (i == 50013) {
                            getView().showWaitView();
                        } else if (i == 10008) {
                            getView().showAuthView();
                        } else {
                            ToastUtil.show(s);
                        }
                    }
                });
            }
        });
    }


    /**
     * 上传图片
     *
     * @param url
     */
    public void uploadFile(String url) {
        // compressImage returns a path, and that path, not the original url, is what gets
        // uploaded.
        String path = IOUtil.compressImage(url);
        JsonObject jsonObject = new JsonObject();
        // The folder parameter is fixed to "header" for every upload from this presenter.
        jsonObject.addProperty("folder", "header");
        HttpUtil.doUploadFile("https://api.server.example/manageApi/files/uploadFile", jsonObject.toString(), path, new UploadCallback() {
            @Override
            public void onSuccess(final String s) {
                if (getView() == null || getView().getActivity_() == null)
                    return;
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UploadFileResponse response = (UploadFileResponse) JsonUtil.getBean(s, UploadFileResponse.class);
                        // The directory formed from getAvaliableFilePathNew plus a fixed subfolder
                        // is deleted on both success and failure, so it is cleared however the
                        // upload ends.
                        FileUtils.deleteDir(FileUtils.getAvaliableFilePathNew(getView().getActivity_()) + "/sevenle");
                        // The response data goes to uploadFileSuccess; progress is not hidden on
                        // this path, while the failure path hides it.
                        getView().uploadFileSuccess(response.data);
                    }
                });
            }

            @Override
            public void onFailure(final int i, final String s) {
                if (getView() == null || getView().getActivity_() == null)
                    return;
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.deleteDir(FileUtils.getAvaliableFilePathNew(getView().getActivity_()) + "/sevenle");
                        getView().hideProgress();
                        ToastUtil.show(s);
                    }
                });
            }
        });
    }

    /**
     * 提交认证
     *
     * @param positiveImg
     * @param obverseImg
     * @param holdImg
     */
    public void auth(String positiveImg, String obverseImg, String holdImg) {
        JsonObject object = new JsonObject();
        object.addProperty("userId", UserCache.userId);
        object.addProperty("positiveImg", positiveImg);
        object.addProperty("obverseImg", obverseImg);
        object.addProperty("holdImg", holdImg);
        // The body holds the cached user id and the three image values exactly as passed in.
        HttpUtil.doPost("https://api.server.example/userApi/card/v2/startCertify", object.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String s) {
                if (getView() == null || getView().getActivity_() == null)
                    return;
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On success the presenter hides progress, toasts the success string and
                        // switches to the wait view, which matches the pending state that
                        // getAuthInfo reports.
                        getView().hideProgress();
                        ToastUtil.show(getContext().getString(R.string.success));
                        getView().showWaitView();
                    }
                });
            }

            @Override
            public void onFailure(final int i, final String s) {
                if (getView() == null || getView().getActivity_() == null)
                    return;
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        // Code 50013 on submit also switches to the wait view. The server message
                        // is toasted on every failure, including this one.
                        if (i == 50013){
                            getView().showWaitView();
                        }
                        ToastUtil.show(s);
                    }
                });
            }
        });
    }
}
