/*
 * Posts the registration, the base info lookup and the avatar upload through HttpUtil, then hands
 * each parsed result or failure message to the View. Every callback first checks that the view and
 * its activity are still present, so a response that arrives after the screen is gone is dropped.
 */
package com.ralrorex.happy.module.login.presenter;

import com.ralrorex.happy.model.bean.user.reponse.HttpResponseUserBase;
import com.ralrorex.happy.module.login.contract.RegisterInfoContract;
import com.ralrorex.happy.network.bean.RegisterInfoWriteBean;
import com.ralrorex.happy.network.bean.login.RegisterUserInfoResponse;
import com.ralrorex.happy.network.bean.user.UploadFileResponse;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.UploadCallback;

/**
 * 注册完善信息
 */
public class RegisterInfoPresenter implements RegisterInfoContract.Presenter {

    private RegisterInfoContract.View mView;

    public RegisterInfoPresenter(RegisterInfoContract.View view) {
        mView = view;
    }

    @Override
    public void getBaseUserInfo(String token, String userId) {
        JsonObject object = new JsonObject();
        // Integer.parseInt throws NumberFormatException for an id that is not a decimal int, such
        // as "12a" or anything above 2147483647.
        object.addProperty("userId", Integer.parseInt(userId));

        HttpUtil.doPost("https://backend.example/userApi/user/getBase", object.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                if (mView != null && mView.getActivity() != null) {
                    // The parsed response is used as it is; its data bean is what the activity
                    // reads level and membership from.
                    HttpResponseUserBase baseResponse = (HttpResponseUserBase) HttpUtil.parseData(result, HttpResponseUserBase.class);
                    mView.getBaseUserInfoSuccess(baseResponse.getDataBean());
                }
            }

            @Override
            public void onFailure(final String message) {
                if (mView != null && mView.getActivity() != null) {
                    mView.getBaseUserInfoFail(message);
                }
            }
        });
    }

    @Override
    public void uploadFile(String token, int userId, int fileType, String file, String md5) {
        JsonObject object = new JsonObject();
        // These fields go as a JSON string alongside the file path given to doUploadFile.
        object.addProperty("userId", userId);
        object.addProperty("fileType", fileType);
        object.addProperty("md5", md5);
        HttpUtil.doUploadFile("https://backend.example/manageApi/files/uploadFile", object.toString(), file, new UploadCallback() {
            @Override
            public void onSuccess(String result) {
                if (mView != null && mView.getActivity() != null) {
                    // This response is parsed with JsonUtil.getBean rather than
                    // HttpUtil.parseData, and its data field goes straight to uploadFileSuccess.
                    UploadFileResponse response = (UploadFileResponse) JsonUtil.getBean(result, UploadFileResponse.class);
                    mView.uploadFileSuccess(response.data);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (mView != null && mView.getActivity() != null) {
                    mView.uploadFileFail(message);
                }
            }
        });
    }

    @Override
    public void registerInfo(RegisterInfoWriteBean bean) {
        // The whole write bean is serialized with JsonUtil.getJson, so its field names make up the
        // request body.
        HttpUtil.doPost("https://backend.example/userApi/account/regist", JsonUtil.getJson(bean), new BaseStringCallback() {
            @Override
            public void onSuccess(final String result) {
                if (mView != null && mView.getActivity() != null) {
                    RegisterUserInfoResponse baseResponse = (RegisterUserInfoResponse) HttpUtil.parseData(result, RegisterUserInfoResponse.class);
                    mView.registerInfoSuccess(baseResponse.getData());
                }
            }

            @Override
            public void onFailure(int code, final String message) {
                // Only the message is passed on; the code is not used.
                if (mView != null && mView.getActivity() != null) {
                    mView.registerInfoFail(message);
                }
            }
        });
    }
}
