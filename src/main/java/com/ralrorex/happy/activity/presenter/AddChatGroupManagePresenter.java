/*
 * Lists the members of one chat group and lets the user change a member's admin state, reloading
 * the list after each change. The group id comes once from the launching intent's "groupId" extra,
 * and a missing id shows a toast and finishes the activity. onResume fetches the member list.
 * updateManage posts the change for a target user and, on success, shows a toast and fetches the
 * list again, so the view shows the server's state rather than a locally patched copy. Both
 * requests handle their replies on the UI thread, and a failure only shows the server's message.
 */
package com.ralrorex.happy.activity.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.view.IViewAddChatGroupManage;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.message.response.HttpReponseGroupUser;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class AddChatGroupManagePresenter extends ProgressPresenter<IViewAddChatGroupManage> {

    /**
     * Read from the intent in doGetArgsFromIntent; -1 means the extra was absent. It is the group
     * for both the list fetch and every admin update.
     */
    public int groupId;

    public AddChatGroupManagePresenter(AppCompatActivity context, IViewAddChatGroupManage view) {
        super(context, view);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {
        groupId = intent.getIntExtra("groupId", -1);
        // -1 is the default given to getIntExtra, so it stands for a missing extra rather than for
        // a real group.
        if (groupId == -1) {
            ToastUtil.show("获取信息失败");
            getContext().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in the empty onStart reloads the list each time the screen
        // returns to the foreground, for example after coming back from another screen.
        getData(groupId);
    }

    /**
     * The group id is taken as a parameter, though every call in this class passes the groupId
     * field.
     */
    public void getData(int id) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("groupId", id);
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://server.example/chatApi/group/getGroupUserList", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpReponseGroupUser httpReponse = HttpUtil.parseData(result, HttpReponseGroupUser.class);
                        getView().setData(httpReponse.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(msg);
                    }
                });
            }
        });
    }

    public void updateManage(int targetId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("groupId", groupId);
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("targetId", targetId);
        // Every request from this presenter sends type as the fixed value 2.
        jsonObject.addProperty("type", 2);
        HttpUtil.doPost("https://server.example/chatApi/group/updateGroupAdmin", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getContext().getString(R.string.success));
                        // Reloading after success keeps the shown list consistent with the server
                        // instead of editing the local list.
                        getData(groupId);
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(msg);
                    }
                });
            }
        });
    }
}
