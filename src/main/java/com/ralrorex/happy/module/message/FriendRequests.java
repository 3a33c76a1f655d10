/*
 * Sends both posts as JSON bodies that carry the logged-in user's id from UserCache. Each answer
 * is handed back through runOnUiThread on the given activity, so the callbacks may touch views.
 * findUser passes the parsed stranger to OnUser, and addFriend shows a toast and then runs done. A
 * failure in either one only shows the failure message.
 */
package com.ralrorex.happy.module.message;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.network.bean.AddFriendWriteBean;
import com.ralrorex.happy.network.bean.StrangerBean;
import com.ralrorex.happy.network.bean.user.StrangerResponse;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;

/**
 * The two requests of adding a friend, shared by AddFriendActivity and ZXingActivity: look a
 * user up by id, and ask to be friends. Answers arrive on the activity's UI thread; a failure is
 * shown as a toast.
 */
class FriendRequests {

    interface OnUser {
        void onUser(StrangerBean user);
    }

    static void findUser(final Activity activity, int toUserId, final OnUser onUser) {
        JsonObject json = new JsonObject();
        json.addProperty("userId", UserCache.userId);
        // userId is the user asking and toUserId is the user being looked up.
        json.addProperty("toUserId", toUserId);
        HttpUtil.doPost(HttpUtil.GETSTRANGER, json.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                StrangerResponse response = JsonUtil.getBean(result, StrangerResponse.class);
                // The data of the parsed StrangerResponse is what the caller receives, as it is.
                activity.runOnUiThread(() -> onUser.onUser(response.getData()));
            }

            @Override
            public void onFailure(String message) {
                activity.runOnUiThread(() -> ToastUtil.show(message));
            }
        });
    }

    static void addFriend(final Activity activity, int friendId, final Runnable done) {
        AddFriendWriteBean bean = new AddFriendWriteBean();
        // Here both ids are sent as strings, while findUser sends them as numbers.
        bean.setUserId(String.valueOf(UserCache.userId));
        bean.setFriendId(String.valueOf(friendId));
        bean.setType(1);
        HttpUtil.doPost(HttpUtil.ADDFRIEND, JsonUtil.getJson(bean), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                activity.runOnUiThread(() -> {
                    ToastUtil.show(activity.getString(R.string.add_friend_success));
                    // done runs after the toast and only on success, so the caller can mark the
                    // user as a friend.
                    done.run();
                });
            }

            @Override
            public void onFailure(String message) {
                activity.runOnUiThread(() -> ToastUtil.show(message));
            }
        });
    }
}
