/*
 * Fetches the detail of one user for another and posts a nickname change built from
 * ModifyNicknameWriteBean, passing each result to the contract's View. Both requests post JSON
 * through HttpUtil.doPost and drop the response when the view or its activity is gone by the time
 * it arrives.
 */
package com.ralrorex.happy.module.mine.presenter;

import com.ralrorex.happy.module.mine.contract.UserNicknameModifyContract;
import com.ralrorex.happy.network.bean.ModifyNicknameWriteBean;
import com.ralrorex.happy.network.bean.user.StrangerResponse;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;

public class UserNicknameModifyPresenter implements UserNicknameModifyContract.Presenter {

    private UserNicknameModifyContract.View mView;

    public UserNicknameModifyPresenter(UserNicknameModifyContract.View view) {
        mView = view;
    }

    @Override
    public void getStranger(String token, String userId, String toUserId) {
        JsonObject json = new JsonObject();
        // userId arrives as a String and is parsed to an int, so a non-numeric value throws
        // NumberFormatException before any request is made; toUserId is sent unchanged as a
        // string.
        json.addProperty("userId", Integer.parseInt(userId));
        json.addProperty("toUserId", toUserId);
        HttpUtil.doPost("https://api.chat.example/userApi/user/getStrangerDetail", json.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
				if(mView != null && mView.getActivity() != null) {
					mView.getActivity().runOnUiThread(() -> {
						// The response is parsed on the UI thread inside the runnable, and only
						// its data part is forwarded to getStrangerListSuccess.
						StrangerResponse response = HttpUtil.parseData(result, StrangerResponse.class);
						mView.getStrangerListSuccess(response.getData());
					});
				}
            }

            @Override
            public void onFailure(final int code, final String message) {
				if(mView != null && mView.getActivity() != null) {
					mView.getStrangerListFail(message);
				}
            }
        });
    }

    @Override
    public void modifyNickname(String token, ModifyNicknameWriteBean modifyNicknameWriteBean) {
        // The whole write bean is serialized as the body, and the response text is not read, so
        // the success callback alone triggers modifyNicknameSuccess.
        HttpUtil.doPost("https://api.chat.example/userApi/friend/updateFriend", JsonUtil.getJson(modifyNicknameWriteBean), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
				if(mView != null && mView.getActivity() != null) {
					mView.getActivity().runOnUiThread(() -> {
						mView.modifyNicknameSuccess();
					});
				}
            }

            @Override
            public void onFailure(final int code, final String message) {
				if(mView != null && mView.getActivity() != null) {
					mView.getActivity().runOnUiThread(() -> {
						mView.modifyNicknameFail(message);
					});
				}
            }
        });
    }
}
