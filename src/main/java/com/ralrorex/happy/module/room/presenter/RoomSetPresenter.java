/*
 * Drives a room settings screen. onCreate reads the user id from shared preferences and starts
 * loading room themes through a loader. roomSet submits caller-built settings JSON through another
 * loader, and a successful save triggers fetchRoomInfo so the screen shows the server's current
 * state. mUserId is shared by fetchRoomInfo and getRoomTheme, so onCreate must run before either
 * one or they send a null user id. uploadFile compresses an image, sends it with the original
 * image's width and height, and deletes a temporary folder on both success and failure.
 */
package com.ralrorex.happy.module.room.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.model.bean.main.MarxWH;
import com.ralrorex.happy.model.bean.room.reponse.HttpResponseRoomInfo;
import com.ralrorex.happy.model.loader.RoomSetLoader;
import com.ralrorex.happy.model.loader.RoomThemeLoader;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.view.IViewRoomSet;
import com.ralrorex.happy.network.bean.RoomThemeBean;
import com.ralrorex.happy.network.bean.user.UploadFileResponse;
import com.ralrorex.happy.tool.room.ChatRoomManager;
import com.ralrorex.happy.utils.IOUtil;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.UploadCallback;
import com.module.tools.util.FileUtils;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import java.util.List;
import java.util.Random;

public class RoomSetPresenter extends ProgressPresenter<IViewRoomSet> {
    /**
     * Null until onCreate reads it from shared preferences.
     */
    private String mUserId;

    public RoomSetPresenter(AppCompatActivity mContext, IViewRoomSet mView) {
        super(mContext, mView);
    }

    /**
     * Posts the user id and the current room id, then hands the parsed data to refreshUI.
     * roomSetSuccess also calls this after each save.
     */
    public void fetchRoomInfo() {
        JsonObject json = new JsonObject();
        json.addProperty("userId", mUserId);
        json.addProperty("roomId", NewRoomManager.getInstance().getRoomId());
        HttpUtil.doPost("https://voice.example/voiceApi/room/info", json.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(final String result) {
                // A missing context means the screen is gone, so the reply is dropped instead of
                // being dereferenced.
                if (getContext() == null) return;
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseRoomInfo response = JsonUtil.getBean(result, HttpResponseRoomInfo.class);
                        getView().refreshUI(response.getData());
                    }
                });
            }

            @Override
            public void onFailure(final int code, final String msg) {
                if (getContext() == null) return;
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(msg);
                        // For these two server codes, the presenter leaves the room and closes the
                        // screen. Any other failure code only shows the toast.
                        if (code == 102 || code == 30603) {
                            NewRoomManager.getInstance().quitRoom();
                            // This runs inside the UI-thread runnable, so the new Handler posts to
                            // the main looper. The 500 ms delay lets the toast be posted before
                            // the activity finishes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getContext().finish();
                                }
                            }, 500);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        // Must come before getRoomTheme, which reads mUserId.
        mUserId = SharedPreferenceUtils.getInstance(getContext()).getString("user_id");
        getRoomTheme();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }

    private void getRoomTheme() {
        Bundle bundle = new Bundle();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", mUserId);
        bundle.putString("data", JsonUtil.getJson(jsonObject));
        // A random loader id from 0 to 9999 is drawn on each call. The user id travels as JSON
        // under the bundle key "data".
        restartLoader((new Random()).nextInt(10000), bundle, new RoomThemeLoader(getContext(), this));
    }

    /**
     * Callback for the theme load. When the view is detached, nothing is hidden or updated.
     */
    public void roomThemeSuccess(List<RoomThemeBean.DataBean> data) {
        if (null != getView()) {
            getView().hideProgress();
            getView().updateRoomTheme(data);
        }
    }

    /**
     * The caller supplies the complete settings JSON. It goes unchanged under the same "data" key
     * that getRoomTheme uses.
     */
    public void roomSet(String json) {
        Bundle bundle = new Bundle();
        bundle.putString("data", json);
        restartLoader((new Random()).nextInt(10000), bundle, new RoomSetLoader(getContext(), this));
    }

    /**
     * Unlike roomThemeSuccess, this has no null-view check, so the view must still be attached
     * when the save completes.
     */
    public void roomSetSuccess() {
        getView().hideProgress();
        ToastUtil.show(getContext().getString(R.string.user_edit_success));
        // The room id is parsed to an int for ChatRoomManager, so a non-numeric id throws here
        // before fetchRoomInfo runs.
        ChatRoomManager.updateRoomInfo(Integer.parseInt(NewRoomManager.getInstance().getRoomId()));
        fetchRoomInfo();
    }

    /**
     * 上传文件
     */
    public void uploadFile(String p, String folder, final int pos) {
        // The compressed copy is what gets uploaded, but the width and height are measured on the
        // original path p. Each value is sent as a string, so a width of 1080 becomes "1080".
        String newPath = IOUtil.compressImage(p);
        MarxWH marxwh = IOUtil.getImageOutMarx_W_H(p);
        JsonObject jo = new JsonObject();
        jo.addProperty("w", "" + marxwh.width);
        jo.addProperty("h", "" + marxwh.height);
        jo.addProperty("folder", folder);

        // pos is not sent to the server. It is returned to the view through uploadFileSuccess so
        // the view can match the result to the slot that started the upload.
        HttpUtil.doUploadFile("https://voice.example/manageApi/files/uploadFile", jo.toString(), newPath, new UploadCallback() {
            @Override
            public void onSuccess(final String result) {
                // The view's activity is used for the UI-thread hop. If the view or its activity
                // is gone, the reply is dropped.
                if (getView() == null || getView().getActivity_() == null) return;
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UploadFileResponse res = JsonUtil.getBean(result, UploadFileResponse.class);
                        // The temporary folder under the app file path is cleared before the
                        // result is reported. The failure path clears it too.
                        FileUtils.deleteDir(FileUtils.getAvaliableFilePath(getContext()) + "/" + "sevenle");
                        getView().uploadFileSuccess(res.data, pos);
                    }
                });
            }

            @Override
            public void onFailure(final int errorCode, final String msg) {
                if (getView() == null || getView().getActivity_() == null) return;
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.deleteDir(FileUtils.getAvaliableFilePath(getContext()) + "/" + "sevenle");
                        // Only the failure path hides the progress indicator here.
                        getView().hideProgress();
                        ToastUtil.show(msg);
                    }
                });
            }
        });
    }

}
