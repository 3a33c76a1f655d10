/*
 * Loads the current user's settings for one group chat and offers an upgrade of the group's grade.
 * doGetArgsFromIntent reads groupId and sort, with sort defaulting to 2, and a missing groupId
 * shows a toast and finishes. onStart posts target id, sort and user id to the chat-setting
 * endpoint. The parsed ChatGroupSet is kept in a field, stamped with groupId and given to the
 * view, and an empty reply closes the screen. upPeople posts the upgrade and, on success, sets
 * groupGrade to 1 on that cached object without fetching again.
 */
package com.ralrorex.happy.activity.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.activity.view.IViewChatGroupManage;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.message.ChatGroupSet;
import com.ralrorex.happy.model.bean.message.response.HttpReponseGroupSet;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class ChatGroupManagePresenter extends ProgressPresenter<IViewChatGroupManage> {

    public int groupId;

    /**
     * The chat kind sent with the settings request; 2 when the intent has no "sort" extra.
     */
    public int sort;

    /**
     * The last settings received from the server. It stays null until getData first succeeds, and
     * upPeople changes it in place.
     */
    public ChatGroupSet chatGroupSet;

    public ChatGroupManagePresenter(AppCompatActivity context, IViewChatGroupManage view) {
        super(context, view);
    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {
        groupId = intent.getIntExtra("groupId", -1);
        sort = intent.getIntExtra("sort", 2);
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
        getData();
    }

    public void getData() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("targetId", groupId);
        jsonObject.addProperty("sort", sort);
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://server.example" + "/chatApi/chat/getUserChatSetting", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpReponseGroupSet httpReponseGroupSet = HttpUtil.parseData(result, HttpReponseGroupSet.class);
                        chatGroupSet = httpReponseGroupSet.getDataBean();
                        // A null data bean means the reply carried no settings, so the screen is
                        // closed instead of shown empty; the return skips the stamping below,
                        // which would fail on null.
                        if (chatGroupSet == null) {
                            ToastUtil.show("获取数据异常");
                            getContext().finish();
                            return;
                        }
                        // The group id from the intent is written into the bean so the view can
                        // read it from the one object it receives.
                        chatGroupSet.groupId = groupId;
                        getView().setData(chatGroupSet);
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


    public void upPeople() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("groupId", groupId);
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://server.example/chatApi/group/upgradeGroupGrade", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // upPeople can succeed before getData has stored any settings; in that
                        // case only the toast is shown.
                        if (chatGroupSet != null) {
                            // Only the cached object changes; setData is not called again here, so
                            // the view sees the new grade only if it reads this object later.
                            chatGroupSet.groupGrade = 1;
                        }
                        ToastUtil.show("提升成功");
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
