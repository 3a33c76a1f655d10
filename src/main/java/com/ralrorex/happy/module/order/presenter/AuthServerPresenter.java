/*
 * Drives a skill-verification screen. It fetches the current user's verification status for one
 * skill type, submits a verification with an image URL, an audio URL and a description, and
 * uploads images to the file server. Each request goes through HttpUtil with a JSON body, and each
 * callback switches to the activity's UI thread before it touches the view. The skill type is read
 * from authPlayInfo, which must be set before getAuthInfo or sendAuthInfo runs. After a successful
 * submission the status is queried again, so the view shows the new state.
 */
package com.ralrorex.happy.module.order.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.main.MarxWH;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseAuthInfo;
import com.ralrorex.happy.module.auth.view.IViewAuthServer;
import com.ralrorex.happy.network.bean.user.UploadFileResponse;
import com.ralrorex.happy.utils.IOUtil;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.UploadCallback;
import com.module.tools.util.FileUtils;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class AuthServerPresenter extends ProgressPresenter<IViewAuthServer> {
    public AuthServerPresenter(AppCompatActivity context, IViewAuthServer iView) {
        super(context, iView);
    }

    /**
     * Supplies the skillType for both the status query and the submission. No code in this class
     * assigns it, so it must be set from outside before getAuthInfo or sendAuthInfo is called.
     */
    public AuthPlayInfo authPlayInfo;

    @Override
    public void onStart() {

    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }


    /**
     * Posts the user id and skill type. It always reports back through resultAuthState, so the
     * view handles success and failure on one path.
     */
    public void getAuthInfo() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("skillType", authPlayInfo.skillType);
        HttpUtil.doPost("https://api.service.example/userApi/player/validation/status", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing runs inside the Runnable on the UI thread, not in the network
                        // callback.
                        final HttpResponseAuthInfo response = HttpUtil.parseData(json, HttpResponseAuthInfo.class);
                        getView().resultAuthState(response);
                    }
                });
            }

            @Override
            public void onFailure(int code, final String message) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure a response object is built by hand with the error code and
                        // message, so the view can handle it like a server reply.
                        final HttpResponseAuthInfo response = new HttpResponseAuthInfo();
                        response.code = code;
                        response.msg = message;
                        getView().resultAuthState(response);
                    }
                });
            }
        });
    }

    /**
     * Sends url as voiceURL and photoUrl as iconURL, so mind the argument order. The caller should
     * show progress first, since both outcomes hide it.
     */
    public void sendAuthInfo(String url, String photoUrl, String content) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("skillType", authPlayInfo.skillType);
        jsonObject.addProperty("iconURL", photoUrl);
        jsonObject.addProperty("voiceURL", url);
        jsonObject.addProperty("skillDescribe", content);

        HttpUtil.doPost("https://api.service.example/userApi/player/auth", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is hidden before the toast, and then getAuthInfo refreshes the
                        // status so the screen reflects the submission.
                        getView().hideProgress();
                        ToastUtil.show(getContext().getString(R.string.help_submit_success));
                        getAuthInfo();
                    }
                });

            }

            @Override
            public void onFailure(String message) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        // A failed submission shows the message but does not re-query the status.
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }


    /**
     * Compresses the image at filePath with IOUtil and uploads the compressed copy to the header
     * folder. Unlike uploadPic, it sends no width or height.
     */
    public void uploadFile(String filePath) {
        String newFilePath = IOUtil.compressImage(filePath);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("folder", "header");
        HttpUtil.doUploadFile("https://api.service.example/manageApi/files/uploadFile", jsonObject.toString(), newFilePath, new UploadCallback() {
            @Override
            public void onSuccess(String json) {
                // The view and its activity are checked first because the upload may finish after
                // the screen is gone. Without this check, calling runOnUiThread through a null
                // view would throw.
                if (getView() == null || getView().getActivity_() == null) {
                    return;
                }
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UploadFileResponse uploadFileResponse = JsonUtil.getBean(json, UploadFileResponse.class);
                        // Success hands the returned data to the view without hiding progress
                        // here. Only the failure path calls hideProgress.
                        getView().uploadFileSuccess(uploadFileResponse.data);
                    }
                });
            }

            @Override
            public void onFailure(int i, String message) {
                if (getView() == null || getView().getActivity_() == null) {
                    return;
                }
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
     * Works like uploadFile, but it measures the original, uncompressed image with
     * getImageOutMarx_W_H and sends width and height as form fields.
     */
    public void uploadPic(String piciImag) {
        String newFilePath = IOUtil.compressImage(piciImag);
        MarxWH imgWH = IOUtil.getImageOutMarx_W_H(piciImag);
        JsonObject jsonObject = new JsonObject();
        // Appending an empty string makes the numbers go out as JSON strings, so a width of 1080
        // is sent as "1080".
        jsonObject.addProperty("w", imgWH.width + "");
        jsonObject.addProperty("h", imgWH.height + "");
        jsonObject.addProperty("folder", "header");
        HttpUtil.doUploadFile("https://api.service.example/manageApi/files/uploadFile", jsonObject.toString(), newFilePath, new UploadCallback() {
            @Override
            public void onSuccess(String json) {
                if (getView() == null || getView().getActivity_() == null) {
                    return;
                }
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UploadFileResponse uploadFileResponse = JsonUtil.getBean(json, UploadFileResponse.class);
                        // The folder under the path from getAvaliableFilePathNew is deleted on
                        // both success and failure, so it is cleared however the upload ends.
                        FileUtils.deleteDir(FileUtils.getAvaliableFilePathNew(getView().getActivity_()) + "/sevenle");
                        getView().uploadPicSuccess(uploadFileResponse.data);
                    }
                });
            }

            @Override
            public void onFailure(int i, final String message) {
                if (getView() == null || getView().getActivity_() == null) {
                    return;
                }
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        FileUtils.deleteDir(FileUtils.getAvaliableFilePathNew(getView().getActivity_()) + "/sevenle");
                        ToastUtil.show(message);
                    }
                });

            }
        });
    }
}
