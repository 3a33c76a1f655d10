/*
 * Handles a role-authentication flow keyed by the public type field. Callers set type before
 * getAuthInfo or partyUser, because both send it, as "type" and "autType" respectively.
 * getAuthInfo passes the server's status bean to resultAuthState. partyUser submits a voice file
 * value and re-queries the status on success. uploadFile compresses and uploads an image and
 * reports through uploadFileSuccess. getPlayerPassInfo fetches the current user's own pass data
 * and opens one of two activities depending on whether the list has entries. Every view update
 * runs on the activity's UI thread.
 */
package com.ralrorex.happy.module.auth.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseAuthInfo;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseAuthPlay;
import com.ralrorex.happy.module.auth.view.IViewAuthRole;
import com.ralrorex.happy.module.order.AuthPlayListActivity;
import com.ralrorex.happy.module.order.AuthPlayServerActivity;
import com.ralrorex.happy.network.bean.user.UploadFileResponse;
import com.ralrorex.happy.utils.IOUtil;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.UploadCallback;
import com.module.tools.util.FileUtils;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class AuthRolePresenter extends ProgressPresenter<IViewAuthRole> {
    /**
     * This value is 0 until a caller assigns it. It is read when a request is built, so changing
     * it later affects only later requests.
     */
    public int type;
    public AuthRolePresenter(AppCompatActivity context, IViewAuthRole usView) {
        super(context, usView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        // Creation fetches nothing, so callers must trigger getAuthInfo themselves.
        super.onCreate(savedInstanceState, intent);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

    @Override
    public void onStart() {

    }

    /**
     * 获取认证信息
     */
    public void getAuthInfo() {
        JsonObject object = new JsonObject();
        object.addProperty("userId", UserCache.userId);
        object.addProperty("type", type);
        // The body carries the cached user id and the current type.
        HttpUtil.doPost("https://api.server.example/userApi/player/validation/status", object.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String s) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseAuthInfo response = (HttpResponseAuthInfo) HttpUtil.parseData(s, HttpResponseAuthInfo.class);
                        // The parsed data bean is handed to resultAuthState as it is; the
                        // presenter does no checks of its own on it.
                        getView().resultAuthState(response.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(final String s) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(s);
                    }
                });
            }
        });
    }

    public void getPlayerPassInfo(){
        JsonObject object = new JsonObject();
        object.addProperty("userId", UserCache.userId);
        // userId and toUserId are both the cached id, so the query returns the current user's own
        // pass info.
        object.addProperty("toUserId", UserCache.userId);
        HttpUtil.doPost("https://api.server.example/userApi/player/pass/info", object.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseAuthPlay pass = (HttpResponseAuthPlay) HttpUtil.parseData(data, HttpResponseAuthPlay.class);
                        // Progress is hidden before navigation. A pass list with at least one
                        // entry opens AuthPlayServerActivity, while a null or empty list opens
                        // AuthPlayListActivity.
                        getView().hideProgress();
                        if(pass.getDataBean()!=null&&pass.getDataBean().size()>0){
                            AuthPlayServerActivity.start(getContext());
                        }else{
                            AuthPlayListActivity.start(getContext());
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String s) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(s);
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
        // The compressed copy at the returned path is what gets uploaded; the folder parameter
        // below is fixed to "header".
        String path = IOUtil.compressImage(url);
        JsonObject jsonObject = new JsonObject();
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
                        // is deleted on both success and failure before the view is notified.
                        FileUtils.deleteDir(FileUtils.getAvaliableFilePathNew(getView().getActivity_()) + "/sevenle");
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
                        // Only the failure path hides progress here, so on success the view's
                        // uploadFileSuccess handling must manage progress itself.
                        getView().hideProgress();
                        ToastUtil.show(s);
                    }
                });
            }
        });
    }

    /**
     * 提交认证申请
     * @param file
     */
    public void partyUser(String file) {
        JsonObject object = new JsonObject();
        object.addProperty("userId", UserCache.userId);
        object.addProperty("autType", type);
        // The file argument is sent unchanged as voiceFile, alongside the cached user id and type
        // sent as autType.
        object.addProperty("voiceFile", file);
        HttpUtil.doPost("https://api.server.example/userApi/authenticate/partyUser", object.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(getContext().getString(R.string.help_submit_success));
                        // After a successful submit, getAuthInfo re-queries the status with the
                        // same type, so the view gets the updated state through resultAuthState.
                        getAuthInfo();
                    }
                });
            }

            @Override
            public void onFailure(final String s) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        // On failure the presenter hides progress and toasts the server message;
                        // the status is not refreshed.
                        ToastUtil.show(s);
                    }
                });
            }
        });
    }

}
