/*
 * Loads member-center data and the base profile for the current user and hands each to the view.
 * Both methods post a JSON body holding UserCache.userId. Each parses the reply on the UI thread,
 * through the view's activity, and passes the reply's data bean to a view method. Errors are shown
 * as a toast on the UI thread. Neither callback checks the view or its activity before using them,
 * so the view has to stay attached until the reply arrives.
 */
package com.ralrorex.happy.module.mine.presenter;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.member.response.HttpResponseMember;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseUserBase;
import com.ralrorex.happy.module.mine.contract.MemberContract;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;

public class MemberPresenter implements MemberContract.Presenter {
    private MemberContract.View mView;

    public MemberPresenter(MemberContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void memberCenter(String userId, String targetId) {
        JsonObject jsonObject = new JsonObject();
        // The request names the cached current user, read from UserCache.userId when the call is
        // made.
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.service.example/userApi/member/center", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                // runOnUiThread runs the block at once if the callback is already on the UI thread
                // and posts it to the UI thread otherwise.
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseMember httpResponseMember = HttpUtil.parseData(json, HttpResponseMember.class);
                        // Only the data bean inside the response wrapper reaches the view, not the
                        // wrapper itself.
                        mView.memberCenterSuccess(httpResponseMember.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The failure path only shows the error text, and the view gets no failure
                        // call, so any loading state it shows is left unchanged.
                        ToastUtil.show(error);
                    }
                });
            }
        });
    }

    /**
     * Fetches the current user's base profile and passes its data bean to the view's updateVip on
     * the UI thread, and shows a toast on failure.
     */
    public void getUserBase() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.service.example/userApi/user/getBase", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String json) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseUserBase httpResponseUserBase = HttpUtil.parseData(json, HttpResponseUserBase.class);
                        mView.updateVip(httpResponseUserBase.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(error);
                    }
                });
            }
        });
    }
}
