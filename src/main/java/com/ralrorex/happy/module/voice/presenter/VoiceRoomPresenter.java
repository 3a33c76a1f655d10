/*
 * Handles network calls for the voice room screen: listing rooms, joining a room with an optional
 * password, and loading campaign banners. Each call builds a JSON body, posts it through HttpUtil
 * and posts the outcome onto the UI thread through the view's activity. The bodies are built
 * inside try blocks, so a string argument that fails integer parsing is only printed, and no
 * request is sent and no view callback runs. enterRoom also records the password in the
 * NewRoomManager singleton once the server accepts the join.
 */
package com.ralrorex.happy.module.voice.presenter;

import android.text.TextUtils;

import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.voice.contract.VoiceRoomContract;
import com.ralrorex.happy.network.bean.RoomListBean;
import com.ralrorex.happy.network.bean.home.GetActivityResponse;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;

public class VoiceRoomPresenter implements VoiceRoomContract.Presenter {
    private VoiceRoomContract.View mView;

    public VoiceRoomPresenter(VoiceRoomContract.View view) {
        this.mView = view;
    }

    @Override
    public void roomList(String tag, String type, String roomType, int pageSize, int pageNum) {
        try {
            JsonObject jsonObject = new JsonObject();
            // The parameter named type is sent as userId. Both it and roomType must be decimal
            // integer strings: "7" and "1" become the numbers 7 and 1, while "abc" throws and
            // lands in the catch below.
            jsonObject.addProperty("userId", Integer.parseInt(type));
            jsonObject.addProperty("roomType", Integer.parseInt(roomType));
            jsonObject.addProperty("pageSize", pageSize);
            jsonObject.addProperty("pageNum", pageNum);
            HttpUtil.doPost("https://api.app.example/voiceApi/room/getList", jsonObject.toString(), new BaseStringCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mView != null && mView.getActivity() != null) {
                        mView.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RoomListBean bean = HttpUtil.parseData(result, RoomListBean.class);
                                mView.roomListSuccess(bean);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (mView != null && mView.getActivity() != null) {
                        mView.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mView.roomListFail(msg);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // Reached on a parse failure or an error while starting the post. Nothing is reported
            // to the view.
            e.printStackTrace();
        }
    }

    @Override
    public void enterRoom(String tag, String type, final String roomId, final String remoteUserId, final String pwd, String headIcon, boolean isByMatching) {
        try {
            JsonObject jsonObject = new JsonObject();
            // The same integer rule applies to type here. roomId and the password are sent as
            // strings.
            jsonObject.addProperty("userId", Integer.parseInt(type));
            jsonObject.addProperty("roomId", roomId);
            jsonObject.addProperty("password", pwd);
            HttpUtil.doPost("https://api.app.example/voiceApi/room/in", jsonObject.toString(), new BaseStringCallback() {
                @Override
                public void onSuccess(String result) {
                    if (mView != null && mView.getActivity() != null) {
                        mView.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The password is stored before the view hears of success, and an
                                // empty pwd is stored as well.
                                NewRoomManager.getInstance().setPwd(pwd);
                                // With a non-empty password, the input dialog is closed before
                                // enterRoomSuccess is called.
                                if (!TextUtils.isEmpty(pwd)) {
                                    mView.closeInputDialog();
                                }
                                mView.enterRoomSuccess(roomId, remoteUserId, headIcon, isByMatching);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (mView != null && mView.getActivity() != null) {
                        mView.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The password decides how a failure is shown. With pwd "1234" the
                                // message goes to showPwdError; with an empty or null pwd it goes
                                // to enterRoomFail.
                                if (!TextUtils.isEmpty(pwd)) {
                                    mView.showPwdError(msg);
                                } else {
                                    mView.enterRoomFail(msg);
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取活动
     */
    public void getActivtys() {
        try {
            JsonObject jsonObject = new JsonObject();
            // The request is fixed: the first page of up to 20 campaigns, with type 2 as sent.
            jsonObject.addProperty("pageNum", 1);
            jsonObject.addProperty("pageSize", 20);
            jsonObject.addProperty("type", 2);
            HttpUtil.doPost("https://api.app.example/manageApi/homeMessage/getCampaign", jsonObject.toString(), new BaseCallback() {
                @Override
                public void onSuccess(String result) {
                    // This try covers only posting the Runnable; the parse inside run() executes
                    // later on the UI thread and has its own catch.
                    try {
                        if (mView.getActivity() != null) {
                            mView.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        GetActivityResponse response = HttpUtil.parseData(result, GetActivityResponse.class);
                                        // Each level of the reply is null-checked, so a reply with
                                        // no data or no list skips setBanner and leaves the banner
                                        // as it was.
                                        if (response != null && response.getData() != null && response.getData().getList() != null) {
                                            mView.setBanner(response.getData().getList());
                                        }
                                    } catch (Exception e) {
                                        // Parse errors are only printed; the view gets no failure
                                        // callback.
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (mView.getActivity() != null) {
                        mView.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed campaign load only shows a toast.
                                ToastUtil.show(msg);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
