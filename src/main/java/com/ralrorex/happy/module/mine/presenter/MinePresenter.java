/*
 * Drives the network calls behind the user's own profile screen: profile detail, tip flags,
 * account bindings, auth status, the room check and the guild check. Each method posts a JSON body
 * through HttpUtil and handles the reply in an anonymous callback that moves to the main thread
 * before parsing and touching the view. Several replies end in navigation rather than data. Auth
 * status picks between two view jumps, the room check's failure status picks a screen, a dialog or
 * a toast, and the guild check opens one of two guild activities. hideLoad is called only in the
 * accountBind failure path, in both room-check failure and guild-check paths.
 */
package com.ralrorex.happy.module.mine.presenter;

import android.os.Handler;
import android.os.Looper;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.guild.response.HttpReponseGuildInfo;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseAuthInfo;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseHotTip;
import com.ralrorex.happy.model.bean.user.request.TipRequest;
import com.ralrorex.happy.module.guild.GuildActivity;
import com.ralrorex.happy.module.guild.GuildInfoActivity;
import com.ralrorex.happy.module.mine.OpenAboutActivity;
import com.ralrorex.happy.module.mine.contract.MineContract;
import com.ralrorex.happy.module.room.RoomStartActivity;
import com.ralrorex.happy.network.bean.user.BindListResponse;
import com.ralrorex.happy.network.bean.user.PersonCenterResponse;
import com.ralrorex.happy.network.bean.user.RoomCheckResponse;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;

public class MinePresenter implements MineContract.Presenter {
    private MineContract.View mView;

    /**
     * The view is the presenter's only state, and every callback reaches the UI through it.
     */
    public MinePresenter(MineContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void personCenter(String userId, String targetId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.service.example/userApi/user/getDetail", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                // personCenter is the only method here that checks for a detached view, so a reply
                // arriving after the view or its activity is gone is dropped.
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PersonCenterResponse personCenterResponse = HttpUtil.parseData(result, PersonCenterResponse.class);
                            mView.personCenterSuccess(personCenterResponse.getData());
                        }
                    });
                }
            }

            @Override
            public void onFailure(int status, String message) {
                if (mView != null && mView.getActivity() != null) {
                    mView.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.personCenterFail(message);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void getTips(int[] cate) {

        // The caller's array is assigned by reference, and JsonUtil serializes the whole
        // TipRequest as the request body.
        TipRequest tipRequest = new TipRequest();
        tipRequest.categoryList = cate;
        // The user id comes from shared preferences rather than UserCache, and Integer.parseInt
        // turns "1024" into 1024. A non-numeric string throws NumberFormatException before any
        // request is sent, and the view's activity must already be non-null here.
        tipRequest.userId = Integer.parseInt(SharedPreferenceUtils.getInstance(mView.getActivity()).getString("user_id"));

        HttpUtil.doPost("https://api.service.example/userApi/tip/isTip", JsonUtil.getJson(tipRequest), new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                try {
                    // A Handler on the main looper delivers the result to the UI thread without
                    // needing the view's activity, unlike the other methods in this class.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            HttpResponseHotTip responseRoomList = JsonUtil.getBean(json, HttpResponseHotTip.class);
                            mView.setHotTip(responseRoomList.getDataBean());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so the view's hot-tip state stays as it was.
            @Override
            public void onFailure(String error) {
            }
        });

    }


    /**
     * Fetches the accounts bound to the current user and passes them to checkBind. Only the
     * failure path calls hideLoad before showing the error.
     */
    public void accountBind() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.service.example/userApi/account/bindList", jsonObject.toString(), new BaseCallback() {


            @Override
            public void onSuccess(String json) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BindListResponse bindListResponse = HttpUtil.parseData(json, BindListResponse.class);
                        mView.checkBind(bindListResponse.getData());
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideLoad();
                        ToastUtil.show(error);
                    }
                });
            }
        });
    }


    public void getServerAuthInfo() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.service.example/userApi/happy/play/auth/info", jsonObject.toString(), new BaseCallback() {

            @Override
            public void onSuccess(String json) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseAuthInfo authInfo = HttpUtil.parseData(json, HttpResponseAuthInfo.class);
                        // A status of 1 opens server management. Any other value, including 0 or a
                        // negative number, opens the intro screen.
                        int mStatus = authInfo.getDataBean().status;
                        if (mStatus == 1) {
                            mView.jumpToServerManage();
                        } else {
                            mView.jumpToServerIntro();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // This failure path shows only a toast and does not call hideLoad, unlike
                        // accountBind and checkGuild.
                        ToastUtil.show(error);
                    }
                });
            }
        });
    }


    /**
     * Checks the current user's room. Success passes the returned roomId to attemptJumpRoom, and a
     * failure is routed on its status code below.
     */
    public void accountBrocast() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.service.example/voiceApi/room/check", jsonObject.toString(), new BaseStringCallback() {


            @Override
            public void onSuccess(String result) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RoomCheckResponse bean = HttpUtil.parseData(result, RoomCheckResponse.class);
                        // Parsing happens on the UI thread, and only roomId from the response data
                        // reaches the view.
                        mView.attemptJumpRoom(bean.getData().roomId);
                    }
                });
            }

            @Override
            public void onFailure(int status, String message) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // the server's error code decides where the user goes next
                        switch (status) {
                            // The grouped cases share one action, so both 201 and 30614 open
                            // OpenAboutActivity.
                            case 201:
                            case 30614:
                                OpenAboutActivity.start(mView.getActivity());
                                break;
                            // Either 1032 or 30018 asks the view to show its auth dialog instead
                            // of navigating.
                            case 1032:
                            case 30018:
                                mView.showAuthDialog();
                                break;
                            // Either 202 or 30615 opens RoomStartActivity.
                            case 202:
                            case 30615:
                                RoomStartActivity.start(mView.getActivity());
                                break;
                            // Any other status shows the message with the code appended, so
                            // message "Busy" with status 500 gives "Busy(500)".
                            default:
                                ToastUtil.show(message + "(" + status + ")");
                                break;
                        }
                        // hideLoad runs after every branch, so the loading indicator closes
                        // whichever status came back. The success path does not call it.
                        mView.hideLoad();

                    }
                });

            }
        });
    }

    /**
     * Checks whether the current user belongs to a guild and opens the matching guild screen.
     */
    public void checkGuild() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.service.example/userApi/guild/isJoinGuild", jsonObject.toString(), new BaseCallback() {


            @Override
            public void onSuccess(String json) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // hideLoad is called before parsing, so the indicator closes even if
                        // parsing or navigation then throws.
                        mView.hideLoad();
                        HttpReponseGuildInfo guildListBean = HttpUtil.parseData(json, HttpReponseGuildInfo.class);
                        int guildId = guildListBean.getDataBean().guildId;
                        // A guildId of 0 opens GuildActivity. Any other id, for example 37, opens
                        // GuildInfoActivity with the string "37" built by guildId + "".
                        if (guildId == 0) {
                            GuildActivity.start(mView.getActivity());
                        } else {
                            GuildInfoActivity.start(mView.getActivity(), guildId + "");
                        }
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideLoad();
                        ToastUtil.show(error);
                    }
                });
            }
        });
    }
}
