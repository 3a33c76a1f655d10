/*
 * Handles a request to quit an order. uploadFile sends one image at a time and returns each result
 * to the view with its position. applyOrder then posts a description, an array of image entries,
 * the order number and the user id. The order number comes from the launching intent and is the
 * only state kept here. A successful application shows a toast, hides progress and closes the
 * activity; a failure shows a toast and hides progress but leaves the screen open.
 */
package com.ralrorex.happy.module.order.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.message.request.HttpRequestQuitOrder;
import com.ralrorex.happy.module.order.view.IViewQuitOrder;
import com.ralrorex.happy.network.bean.PicVideoVoiceInfoBean;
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

public class QuitOrderPresenter extends ProgressPresenter<IViewQuitOrder> {
    public QuitOrderPresenter(AppCompatActivity context, IViewQuitOrder iView) {
        super(context, iView);
    }

    /**
     * Order number read from the "orderNo" extra; it is null if the extra is missing.
     */
    public String orderNo;

    @Override
    public void onStart() {

    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {
        orderNo = intent.getStringExtra("orderNo");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }


    /**
     * complaintContent is stored as imgDec and the complaintReason array as imgList. The whole
     * request object is serialized by JsonUtil rather than built field by field.
     */
    public void applyOrder(String complaintContent, String[] complaintReason) {
        HttpRequestQuitOrder applyComplaint = new HttpRequestQuitOrder();
        applyComplaint.imgDec = complaintContent;
        applyComplaint.imgList = complaintReason;
        applyComplaint.orderNo = orderNo;
        applyComplaint.userId = UserCache.userId;
        HttpUtil.doPost("https://api.service.example/orderApi/player/notice/applyOrder", JsonUtil.getJson(applyComplaint), new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast is shown before the activity finishes, so the confirmation
                        // stays on screen after the activity closes.
                        ToastUtil.show(getContext().getString(R.string.help_submit_success));
                        getView().hideProgress();
                        getView().getActivity_().finish();
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                        getView().hideProgress();
                    }
                });
            }
        });
    }

    /**
     * Compresses the image at the bean's path and uploads it with the bean's own width and height
     * as string fields. currentPosition is carried into the callback so the view knows which slot
     * the returned data belongs to.
     */
    public void uploadFile(PicVideoVoiceInfoBean picVideoVoiceInfoBean, int currentPosition) {
        String newFilePath = IOUtil.compressImage(picVideoVoiceInfoBean.getPath());
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("folder", "header");
        jsonObject.addProperty("w", picVideoVoiceInfoBean.getWidth() + "");
        jsonObject.addProperty("h", picVideoVoiceInfoBean.getHeight() + "");
        HttpUtil.doUploadFile("https://api.service.example/manageApi/files/uploadFile", jsonObject.toString(), newFilePath, new UploadCallback() {
            @Override
            public void onSuccess(String json) {
                // The view and its activity are checked first, since the upload may complete after
                // the screen has closed.
                if (getView() == null || getView().getActivity_() == null) {
                    return;
                }
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UploadFileResponse uploadFileResponse = JsonUtil.getBean(json, UploadFileResponse.class);
                        // The folder under getAvaliableFilePathNew is deleted on both outcomes,
                        // before the view is notified.
                        FileUtils.deleteDir(FileUtils.getAvaliableFilePathNew(getView().getActivity_()) + "/sevenle");
                        getView().uploadFileSuccess(uploadFileResponse.data, currentPosition);
                        // Progress is hidden after each upload, whether it succeeded or failed.
                        getView().hideProgress();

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
                        FileUtils.deleteDir(FileUtils.getAvaliableFilePathNew(getView().getActivity_()) + "/sevenle");
                        getView().hideProgress();
                        ToastUtil.show(message);
                    }
                });

            }
        });
    }
}
