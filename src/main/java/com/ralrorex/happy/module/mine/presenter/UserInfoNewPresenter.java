/*
 * Drives a user's profile page: it reads the viewed user's id from the launching intent, loads
 * that user's data from several endpoints, and pushes the results to the view on its activity's UI
 * thread. On creation it posts a visit record when the viewed id differs from the logged-in
 * user's, then requests the play info and the stranger detail. The play info reply is stored in a
 * field before the auth info request is made. If the auth status is 1 the appraise list is fetched
 * first; in both cases the title is refreshed from the stored play info. addFriend sends a friend
 * request and reports back with the id of the control that started it.
 */
package com.ralrorex.happy.module.mine.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseAppriseList;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseAuthInfo;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseAuthPlay;
import com.ralrorex.happy.module.mine.view.IViewUserInfoNew;
import com.ralrorex.happy.network.bean.AddFriendWriteBean;
import com.ralrorex.happy.network.bean.AddVisitorRecordWriteBean;
import com.ralrorex.happy.network.bean.user.StrangerResponse;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class UserInfoNewPresenter extends ProgressPresenter<IViewUserInfoNew> {

    /**
     * Viewed user's id as a string; it stays null unless doGetArgsFromIntent finds extras, and the
     * USER_ID lookup itself can also yield null.
     */
    private String mUserId;
    /**
     * Written by getServer's success callback and read later by both branches of the auth and
     * appraise chain when the title is refreshed.
     */
    HttpResponseAuthPlay httpResponseAuthServerInfo;

    public UserInfoNewPresenter(AppCompatActivity activity, IViewUserInfoNew view) {
        super(activity, view);

    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            mUserId = intent.getExtras().getString("USER_ID");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        // Compared as strings, so UserCache.userId is formatted with String.valueOf, and viewing
        // one's own profile records no visit. mUserId must already hold a value here, since
        // calling equals on null throws.
        if (!mUserId.equals(String.valueOf(UserCache.userId))) {
            AddVisitorRecordWriteBean writeBean = new AddVisitorRecordWriteBean();
            writeBean.setToUserId(mUserId);
            writeBean.setUserId("" + UserCache.userId);
            addVisitorRecord(writeBean);
        }

        // Both requests go out together and can finish in either order; their results go to
        // different view methods.
        getServer(mUserId);
        getStranger();
    }

    public void getStranger() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("toUserId", mUserId);
        HttpUtil.doPost("https://api.app-backend.example/userApi/user/getStrangerDetail", jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(final String result) {
                if (null == getView() || null == getView().getActivity_())
                    return;

                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StrangerResponse bean = JsonUtil.getBean(result, StrangerResponse.class);
                        getView().successPersionStranger(bean.getData());
                    }
                });
            }

            @Override
            public void onFailure(final int code, final String message) {
                if (null == getView() || null == getView().getActivity_())
                    return;

                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 1024 is shown as the empty state; any other failure code is shown
                        // as a toast with the server message.
                        if(code == 1024) {
                            getView().showDefaultEmpty();
                        }else{
                            ToastUtil.show(message);
                        }
                    }
                });
            }
        });

    }

    /**
     * Both callbacks are empty, so the outcome of the visit record, success or failure, is never
     * reported to the user.
     */
    private void addVisitorRecord(AddVisitorRecordWriteBean writeBean) {
        HttpUtil.doPost("https://api.app-backend.example/userApi/visitor/save", JsonUtil.getJson(writeBean), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    public void addFriend(final int id) {
        AddFriendWriteBean writeBean = new AddFriendWriteBean();
        // The friend is always the viewed user from the intent, and the requester is the logged-in
        // user.
        writeBean.setFriendId(mUserId);
        writeBean.setUserId("" + UserCache.userId);
        writeBean.setType(1);

        HttpUtil.doPost("https://api.app-backend.example/userApi/friend/makeFriend", JsonUtil.getJson(writeBean), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                if (getView() == null || getView().getActivity_() == null) {
                    return;
                }

                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The bottom-left control gets no success toast, while any other id does;
                        // the view is told with the same id either way.
                        if(id != R.id.tv_bottom_left) {
                            ToastUtil.show(getContext().getString(R.string.message_add_friend_success));
                        }
                        getView().addFriendSuccess(id);
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                if (getView() == null || getView().getActivity_() == null) {
                    return;
                }

                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the progress is hidden and addFriendSuccess is still called
                        // with the id, so the view follows the same path as on success, only
                        // without the toast.
                        getView().hideProgress();
                        getView().addFriendSuccess(id);
                    }
                });
            }
        });
    }

    /**
     * The parameter shadows the field of the same name; onCreate passes the field's own value.
     */
    public void getServer(String mUserId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("toUserId", mUserId);
        HttpUtil.doPost("https://api.app-backend.example/userApi/happy/play/user/info", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                if (getView() == null || getView().getActivity_() == null) {
                    return;
                }

                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stored before getAuthServerInfo runs, because both of its outcomes later
                        // refresh the title from this field.
                        httpResponseAuthServerInfo = HttpUtil.parseData(result, HttpResponseAuthPlay.class);
                        getAuthServerInfo();
                    }
                });
            }


            @Override
            public void onFailure(final String message) {
                if (getView() == null || getView().getActivity_() == null) {
                    return;
                }

                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    public void getAuthServerInfo() {
        // Only the logged-in user's id is sent; the viewed user's id is used only later, when the
        // appraise list is requested.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.app-backend.example/userApi/happy/play/auth/info", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                // These callbacks call getView() and its activity directly, without the null check
                // made in getServer.
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseAuthInfo responseAuthServerInfo = HttpUtil.parseData(result, HttpResponseAuthInfo.class);
                        // Status 1 leads to the first page of the viewed user's appraisals; any
                        // other value refreshes the title immediately.
                        if (responseAuthServerInfo.getDataBean().status == 1) {
                            // Integer.parseInt requires mUserId to be a decimal integer string,
                            // otherwise a NumberFormatException is thrown on the UI thread.
                            getPlayAppraise(Integer.parseInt(mUserId),1);
                        } else {
                            //没有鉴定
                            getView().refreshTitle(httpResponseAuthServerInfo.getDataBean());
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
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
     * Set to true once any appraise reply reports a positive total, and never set back to false
     * anywhere in this class.
     */
    public boolean showApprise;
    public void getPlayAppraise(int uid,int pageNum) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("toUserId", uid);
        jsonObject.addProperty("pageNum", pageNum);
        // Pages hold 30 entries, and pageNum comes from the caller; getAuthServerInfo passes 1,
        // the first page.
        jsonObject.addProperty("pageSize", 30);
        HttpUtil.doPost("https://api.app-backend.example/userApi/happy/user/appraise", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseAppriseList responseAuthServerInfo = HttpUtil.parseData(result, HttpResponseAppriseList.class);
                        // Only the total is read from this reply. For example, a total of 3 sets
                        // showApprise, while a total of 0 leaves it as it was.
                        if (responseAuthServerInfo.getDataBean().total > 0) {
                            showApprise = true;
                        }
                        // The title is refreshed from the play info stored by getServer, not from
                        // the appraise reply parsed just above.
                        getView().refreshTitle(httpResponseAuthServerInfo.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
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

}
