/*
 * Sends the user-edit screen's network requests and routes each reply back to the bound view on
 * its activity's UI thread. Each request is posted through HttpUtil with a JSON body built here.
 * Its callback parses the reply into a response bean and hands either the data or the failure
 * message to a view method. The only state is the view passed to the constructor, which the
 * callbacks read when a reply arrives. Image uploads first compress the picture and measure the
 * original, send the measurements with the folder name, and then remove the sevenle folder under
 * the app's files directory on both success and failure.
 */
package com.ralrorex.happy.module.mine.presenter;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.main.MarxWH;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseUserBase;
import com.ralrorex.happy.module.mine.contract.UserEditContract;
import com.ralrorex.happy.network.bean.user.UploadFileResponse;
import com.ralrorex.happy.network.bean.user.UserInfoModifyResponse;
import com.ralrorex.happy.network.bean.user.UserSexLeftResponse;
import com.ralrorex.happy.utils.IOUtil;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.UploadCallback;
import com.module.tools.util.FileUtils;

public class UserEditPresenter implements UserEditContract.Presenter {
    /**
     * Set once in the constructor and read later from the network callbacks when replies arrive.
     */
    private UserEditContract.View mView;

    public UserEditPresenter(UserEditContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void getBaseUserInfo(String uid, String userId) {
        // userId must be a decimal integer string, because Integer.parseInt throws
        // NumberFormatException before any request goes out; for example "42" is sent as
        // {"userId":42}, a JSON number rather than a string.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", Integer.parseInt(userId));
        HttpUtil.doPost("https://api.app-backend.example/userApi/user/getBase", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                // A reply can arrive after the screen is gone; with no view or no activity the
                // result is dropped instead of dispatched.
                if (null == mView || null == mView.getActivity())
                    return;

                // Parsing and the view update are posted to the activity's UI thread rather than
                // run on whatever thread delivers the callback.
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseUserBase httpResponseUserBase = HttpUtil.parseData(result, HttpResponseUserBase.class);
                        mView.getBaseUserInfoSuccess(httpResponseUserBase.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                if (null == mView || null == mView.getActivity())
                    return;

                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.getBaseUserInfoFail(message);
                    }
                });
            }
        });
    }

    /**
     * Posts the caller's ready-made JSON unchanged to the base-info update endpoint; these
     * callbacks use mView and its activity directly, without the null check that getBaseUserInfo
     * makes.
     */
    public void userInfoModify(String json) {
        try {
            HttpUtil.doPost("https://api.app-backend.example/userApi/user/updateBase", json, new BaseStringCallback() {
                @Override
                public void onSuccess(final String result) {
                    // The try covers only posting the Runnable; an exception thrown while parsing
                    // inside run() happens later on the UI thread and is not caught here.
                    try {
                        mView.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UserInfoModifyResponse modifyResponse = HttpUtil.parseData(result, UserInfoModifyResponse.class);
                                mView.userInfoModifySuccess(modifyResponse.getData());
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int code, final String message) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Failure hides the loading indicator before reporting, while the
                            // success path does not call hideLoading here.
                            mView.hideLoading();
                            mView.userInfoModifyFail(message);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void uploadFile(String token, int w, int h, String file, String folder, final int number) { // folder 为文件夹名 number为第几个文件
        // The compressed copy's path is what gets uploaded, but the width and height sent below
        // are measured from the original file.
        String path = IOUtil.compressImage(file);
        MarxWH imageOutMarx_w_h = IOUtil.getImageOutMarx_W_H(file);
        JsonObject jsonObject = new JsonObject();
        // Dimensions are sent as strings, for example width 1080 becomes "1080".
        jsonObject.addProperty("w", imageOutMarx_w_h.width + "");
        jsonObject.addProperty("h", imageOutMarx_w_h.height + "");
        jsonObject.addProperty("folder", folder);
        HttpUtil.doUploadFile( "https://api.app-backend.example/manageApi/files/uploadFile", jsonObject.toString(), path, new UploadCallback() {
            @Override
            public void onSuccess(final String result) {
                if (null == mView || null == mView.getActivity())
                    return;

                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply is parsed with JsonUtil.getBean here, not HttpUtil.parseData,
                        // and its data field is passed to the view as it is.
                        UploadFileResponse uploadFileResponse = JsonUtil.getBean(result, UploadFileResponse.class);
                        // The sevenle folder under the app's files directory is removed on success
                        // and on failure alike, so every upload attempt that gets a reply ends
                        // with it gone.
                        FileUtils.deleteDir(mView.getActivity().getFilesDir()+"/sevenle");
                        // number was captured as final so this anonymous callback can carry it
                        // back to the view unchanged.
                        mView.uploadFileSuccess(uploadFileResponse.data, number);
                    }
                });
            }

            @Override
            public void onFailure(int code, final String message) {
                if (null == mView || null == mView.getActivity())
                    return;

                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.deleteDir(mView.getActivity().getFilesDir()+"/sevenle");
                        mView.uploadFileFail(message);
                    }
                });
            }
        });
    }

    /**
     * Same compress, measure, upload and cleanup steps as the numbered overload; only the value
     * echoed to uploadFileSuccess differs, a caller string instead of an index, which selects the
     * view's String overload.
     */
    public void uploadFile(String token, int w, int h, String file, String folder, final String info) { // folder 为文件夹名
        String path = IOUtil.compressImage(file);
        MarxWH imageOutMarx_w_h = IOUtil.getImageOutMarx_W_H(file);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("w", imageOutMarx_w_h.width + "");
        jsonObject.addProperty("h", imageOutMarx_w_h.height + "");
        jsonObject.addProperty("folder", folder);
        HttpUtil.doUploadFile( "https://api.app-backend.example/manageApi/files/uploadFile", jsonObject.toString(), path, new UploadCallback() {
            @Override
            public void onSuccess(final String result) {
                if (null == mView || null == mView.getActivity())
                    return;

                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UploadFileResponse uploadFileResponse = JsonUtil.getBean(result, UploadFileResponse.class);
                        FileUtils.deleteDir(mView.getActivity().getFilesDir()+"/sevenle");
                        mView.uploadFileSuccess(uploadFileResponse.data, info);
                    }
                });
            }

            @Override
            public void onFailure(int code, final String message) {
                if (null == mView || null == mView.getActivity())
                    return;

                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.deleteDir(mView.getActivity().getFilesDir()+"/sevenle");
                        mView.uploadFileFail(message);
                    }
                });
            }
        });
    }

    /**
     * Same upload steps again, but with no index parameter; the success reply reaches the view
     * through the numbered uploadFileSuccess with -1 as the index.
     */
    public void uploadFileHead(String token, int w, int h, String file, String folder) {
        String path = IOUtil.compressImage(file);
        MarxWH imageOutMarx_w_h = IOUtil.getImageOutMarx_W_H(file);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("w", imageOutMarx_w_h.width + "");
        jsonObject.addProperty("h", imageOutMarx_w_h.height + "");
        jsonObject.addProperty("folder", folder);
        HttpUtil.doUploadFile( "https://api.app-backend.example/manageApi/files/uploadFile", jsonObject.toString(), path, new UploadCallback() {
            @Override
            public void onSuccess(final String result) {
                if (null == mView || null == mView.getActivity())
                    return;

                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UploadFileResponse uploadFileResponse = JsonUtil.getBean(result, UploadFileResponse.class);
                        FileUtils.deleteDir(mView.getActivity().getFilesDir()+"/sevenle");
                        // -1 is the fixed index for this path, so the view's numbered handler
                        // receives it in place of a caller-supplied position.
                        mView.uploadFileSuccess(uploadFileResponse.data, -1);
                    }
                });
            }

            @Override
            public void onFailure(int code, final String message) {
                if (null == mView || null == mView.getActivity())
                    return;

                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.deleteDir(mView.getActivity().getFilesDir()+"/sevenle");
                        mView.uploadFileFail(message);
                    }
                });
            }
        });
    }

    /**
     * Asks the skillStatus endpoint about the logged-in user, taken from UserCache.userId rather
     * than from a parameter; choiceSex is never sent and is only carried through to showModyDialog
     * with the reply data.
     */
    public void checkSexLeft(final int choiceSex) {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("userId", UserCache.userId);
            HttpUtil.doPost("https://api.app-backend.example/userApi/user/skillStatus", jsonObject.toString(), new BaseStringCallback() {
                @Override
                public void onSuccess(final String result) {
                    try {
                        // As in userInfoModify, the try only guards posting the Runnable, not the
                        // parsing done later inside run().
                        mView.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UserSexLeftResponse sexLeftResponse = HttpUtil.parseData(result, UserSexLeftResponse.class);
                                mView.showModyDialog(sexLeftResponse.getData(), choiceSex);
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int code, final String message) {
                    // Failure reuses the update-failure path: the loading indicator is hidden and
                    // the message goes to userInfoModifyFail.
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.hideLoading();
                            mView.userInfoModifyFail(message);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
