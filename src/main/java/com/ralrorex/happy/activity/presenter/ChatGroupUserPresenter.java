/*
 * Presenter for a screen listing the members of a chat group or guild. The screen can also remove
 * members, hand over the group host role or name a manager. doGetArgsFromIntent copies groupId,
 * selectPeo and type from the launching intent into fields that every later request reads, and
 * onStart loads the list each time the screen starts. The type field picks the source: 3 loads
 * guild members and converts them to GroupUser, and any other value loads group users. Each
 * request posts JSON holding the cached UserCache.userId, then hands the result or the error text
 * to the view on the UI thread.
 */
package com.ralrorex.happy.activity.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.view.IViewChatGroupUser;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.guild.Guild;
import com.ralrorex.happy.model.bean.guild.response.HttpReponseGuild;
import com.ralrorex.happy.model.bean.message.GroupUser;
import com.ralrorex.happy.model.bean.message.request.HttpRequestDeteleUser;
import com.ralrorex.happy.model.bean.message.response.HttpReponseGroupUser;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupUserPresenter extends ProgressPresenter<IViewChatGroupUser> {

    /**
     * Id of the group or guild, or -1 when the intent lacks it. It is sent with every request and
     * reused to reload the list after a delete.
     */
    public int groupId;
    /**
     * True when the screen is opened to pick a new group host. It changes the title and hides the
     * right button.
     */
    public boolean selectPeo;
    /**
     * Mode from the intent: 1 selects a manager, 3 lists guild members instead of group users, and
     * -1 means the extra was absent.
     */
    public int type;


    public ChatGroupUserPresenter(AppCompatActivity context, IViewChatGroupUser iView) {
        super(context, iView);
    }


    @Override
    public void doGetArgsFromIntent(Intent intent) {
        groupId = intent.getIntExtra("groupId", -1);
        selectPeo = intent.getBooleanExtra("selectPeo", false);
        type = intent.getIntExtra("type", -1);

        // A missing id shows a toast and finishes the activity.
        if (groupId == -1) {
            ToastUtil.show(getContext().getString(R.string.no_date));
            getContext().finish();
        }
        if (selectPeo) {
            getView().setTitle(getContext().getString(R.string.select_new_group_master));
            getView().hideRightBtn();
        }
        // Checked after selectPeo, so when both apply the manager title replaces the host title.
        if (type == 1) {
            getView().setTitle(getContext().getString(R.string.select_new_group_manage));
            getView().hideRightBtn();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);

    }

    /**
     * Runs on every start, so returning to the screen fetches the list again.
     */
    @Override
    public void onStart() {
        getData(groupId);
    }

    public void getData(int groupId) {
        // Type 3 is routed to getMember. Any other value, for example 1 or -1, posts groupId and
        // userId to the group user list endpoint.
        if (type != 3) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("groupId", groupId);
            jsonObject.addProperty("userId", UserCache.userId);
            HttpUtil.doPost("https://api.example/chatApi/group/getGroupUserList", jsonObject.toString(), new BaseCallback() {

                @Override
                public void onSuccess(String result) {
                    getContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing happens inside the UI runnable, and the parsed data bean
                            // list goes straight to the view's setData.
                            HttpReponseGroupUser httpReponseGroupUser = (HttpReponseGroupUser) HttpUtil.parseData(result, HttpReponseGroupUser.class);
                            getView().setData(httpReponseGroupUser.getDataBean());
                        }
                    });
                }

                @Override
                public void onFailure(String error) {
                    getContext().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(error);
                        }
                    });
                }
            });
        } else {
            getMember(groupId);
        }
    }

    public void getMember(int groupId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("guildId", groupId);
        HttpUtil.doPost("https://api.example/userApi/guild/member/info", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                // Posts back through the view's activity rather than getContext, and hides the
                // progress indicator on both success and failure.
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        HttpReponseGuild httpReponseGuild = (HttpReponseGuild) HttpUtil.parseData(result, HttpReponseGuild.class);
                        List<Guild> data = httpReponseGuild.getDataBean();
                        List<GroupUser> groupUserList = new ArrayList<>();
                        // Copies each Guild into a new GroupUser, with memberRole stored in
                        // flagAuthority, so the view receives the same type as in group mode. An
                        // empty server list gives the view an empty list.
                        for (int i = 0; i < data.size(); i++) {
                            GroupUser groupUser = new GroupUser(0);
                            groupUser.level = data.get(i).level;
                            groupUser.nickName = data.get(i).nickName;
                            groupUser.thumbIconUrl = data.get(i).thumbIconUrl;
                            groupUser.flagAuthority = data.get(i).memberRole;
                            groupUser.userId = data.get(i).userId;
                            groupUser.sex = data.get(i).sex;
                            groupUserList.add(groupUser);
                        }
                        getView().setData(groupUserList);
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(error);
                    }
                });
            }
        });
    }

    /**
     * Removes the given members from groupId. Ids keep list order: members with userId 7 and 9
     * give userIds [7, 9].
     */
    public void deleteUser(List<GroupUser> groupUserList) {
        HttpRequestDeteleUser httpRequestDeteleUser = new HttpRequestDeteleUser();
        httpRequestDeteleUser.groupId = groupId;
        httpRequestDeteleUser.userId = UserCache.userId;
        int[] userIdList = new int[groupUserList.size()];
        for (int i = 0; i < groupUserList.size(); i++) {
            userIdList[i] = groupUserList.get(i).userId;
        }
        httpRequestDeteleUser.userIds = userIdList;
        HttpUtil.doPost("https://api.example/chatApi/group/deleteGroupUser", JsonUtil.getJson(httpRequestDeteleUser), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("删除成功");
                        // Reloads with the field groupId so the shown list drops the removed
                        // members.
                        getData(groupId);
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(error);
                    }
                });
            }
        });
    }

    /**
     * Hands the host role of groupId to the given member, sent as targetId. On success it sets
     * RESULT_OK on the activity and closes it, so the caller can tell the handover went through.
     */
    public void chageGroupHost(GroupUser groupUser) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("groupId", groupId);
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("targetId", groupUser.userId);
        HttpUtil.doPost("https://api.example/chatApi/group/handOverGroupAdmin", jsonObject.toString(), new BaseCallback() {

            @Override
            public void onSuccess(String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getContext().getString(R.string.success));
                        getView().getActivity_().setResult(Activity.RESULT_OK);
                        getView().getActivity_().finish();

                    }
                });
            }

            @Override
            public void onFailure(String error) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(error);
                    }
                });
            }
        });

    }
    /**
     * Posts the chosen member as targetId, with a fixed type of 1, to the admin update endpoint.
     * On success the activity closes without setting a result code.
     */
    public void updateAmin(GroupUser groupUser) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("groupId", groupId);
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("targetId", groupUser.userId);
        jsonObject.addProperty("type",1);
        HttpUtil.doPost("https://api.example/chatApi/group/updateGroupAdmin", jsonObject.toString(), new BaseCallback() {

            @Override
            public void onSuccess(String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getContext().getString(R.string.success));
                        getView().getActivity_().finish();

                    }
                });
            }

            @Override
            public void onFailure(String error) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(error);
                    }
                });
            }
        });

    }
}
