/*
 * Handles the create-guild flow. uploadFile compresses a chosen image, uploads it and hands the
 * server's returned data string to the view. createGuild posts the guild name and an icon string
 * for the current user. Network callbacks are posted onto the activity's UI thread before they
 * touch the view or show toasts. A created guild closes the activity, and failures hide the
 * progress indicator and report the server message.
 */
package com.ralrorex.happy.module.guild.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.guild.view.IViewCreateGuild;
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

public class CreateGuildPresenter extends ProgressPresenter<IViewCreateGuild> {
    public CreateGuildPresenter(AppCompatActivity activity, IViewCreateGuild iViewCreateGuild) {
        super(activity, iViewCreateGuild);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    /**
     * Sends userId from UserCache along with guildName and guildIcon exactly as given.
     */
    public void createGuild(String name,String icon){
        JsonObject json = new JsonObject();
        json.addProperty("userId",UserCache.userId);
        json.addProperty("guildName",name);
        json.addProperty("guildIcon",icon);

        HttpUtil.doPost("https://api.example/userApi/guild/create", json.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String data) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(getContext().getString(R.string.guild_send_success));
                        getView().getActivity_().finish();
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        // A code of -1 shows the server message alone in an error dialog. Any
                        // other code is toasted with the code appended: message "fail" with code
                        // 500 shows "fail500".
                        if (code == -1){
                            getView().showErrorDialog(message);
                        } else {
                            ToastUtil.show(message + code);
                        }
                    }
                });
            }
        });

    }


    /** 上传文件 */
    public void uploadFile(String gallery) {
        // The image is compressed first, and the compressed file's path is what gets uploaded, not
        // the original gallery path.
        String path = IOUtil.compressImage(gallery);

        JsonObject json = new JsonObject();
        // The folder value is fixed to "header" for every upload from this presenter.
        json.addProperty("folder","header");
        HttpUtil.doUploadFile("https://api.example/manageApi/files/uploadFile", json.toString(), path, new UploadCallback() {
            @Override
            public void onSuccess(final String data) {
                // The view and its activity are checked before posting to the UI thread, so a
                // reply arriving after the screen is gone is dropped.
                if (getView() != null && getView().getActivity_() != null) {
                    getView().getActivity_().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UploadFileResponse filePath = (UploadFileResponse) JsonUtil.getBean(data, UploadFileResponse.class);
                            // The sevenle directory under the path from getAvaliableFilePathNew is
                            // cleared once the upload finishes, both here and on the failure path.
                            FileUtils.deleteDir(FileUtils.getAvaliableFilePathNew(getView().getActivity_()) + "/sevenle");
                            // Passes the data field of the parsed UploadFileResponse to the view.
                            getView().uploadFileSuccess(filePath.data);

                        }
                    });
                }
            }

            @Override
            public void onFailure(final int code, final String message) {
                if (getView() != null && getView().getActivity_() != null) {
                    getView().getActivity_().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.deleteDir(FileUtils.getAvaliableFilePathNew(getView().getActivity_()) + "/sevenle");
                            getView().hideProgress();
                            ToastUtil.show(message);
                        }
                    });
                }

            }
        });
    }
}
