/*
 * Drives a chat settings screen for either a group chat or a guild, chosen by the intent's sort
 * extra. Each onResume reloads the user's chat settings and then a member count, taken from the
 * group member list for sort 2 or from the guild member info for sort 4. Clearing history,
 * changing notice flags, renaming or changing the notice, and leaving the group each post to the
 * server. On success they fetch the settings again, broadcast a ClearChatHistoryEvent on EventBus,
 * or finish the activity with RESULT_OK. groupId and sort are read once from the intent and used
 * by every request; a failure only shows the server's message.
 */
package com.ralrorex.happy.activity.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.view.IViewChatGroupSet;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.ClearChatHistoryEvent;
import com.ralrorex.happy.model.bean.guild.response.HttpReponseGuild;
import com.ralrorex.happy.model.bean.message.ChatGroupSet;
import com.ralrorex.happy.model.bean.message.GroupUser;
import com.ralrorex.happy.model.bean.message.response.HttpReponseGroupSet;
import com.ralrorex.happy.model.bean.message.response.HttpReponseGroupUser;
import com.ralrorex.happy.network.bean.ChatClearWriteBean;
import com.ralrorex.happy.network.bean.UpdateChatSetWriteBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatGroupSetPresenter extends ProgressPresenter<IViewChatGroupSet> {

    /**
     * The group id, or the guild id when sort is 4, since getMember sends this same value as
     * guildId; -1 marks a missing extra.
     */
    public int groupId;

    /**
     * The chat kind for this screen, 2 when the intent gives none. It picks the member request and
     * is sent with the settings and info updates.
     */
    public int sort;

    /**
     * The member list from the last getAllUser reply. It stays null on a guild screen, because
     * getMember only passes a count to the view and stores nothing.
     */
    public List<GroupUser> groupUser;

    public ChatGroupSetPresenter(AppCompatActivity context, IViewChatGroupSet view) {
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

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests are issued one after the other, and each updates its own part of the view,
        // so neither depends on the other's reply. For a sort other than 2 or 4 no member count is
        // requested at all.
        getData();
        // 2: group chat, 4: guild
        if (sort == 2) {
            getAllUser();
        } else if (sort == 4) {
            getMember();
        }
    }

    /**
     * Same settings request as in the manage screen, but the result is not kept in a field; it is
     * only stamped with groupId and shown.
     */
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
                        ChatGroupSet chatGroupSet = httpReponseGroupSet.getDataBean();
                        // An empty settings reply closes the screen. The return keeps the null
                        // bean from being stamped or passed to the view.
                        if (chatGroupSet == null) {
                            ToastUtil.show("获取数据异常");
                            getContext().finish();
                            return;
                        }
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


    /**
     * The sort parameter shadows the field, so the caller picks the chat kind sent here; groupId
     * is still taken from the field as the target.
     */
    public void clearChatHistory(int sort) {
        ChatClearWriteBean chatClearWriteBean = new ChatClearWriteBean();
        chatClearWriteBean.setSort(sort);
        chatClearWriteBean.setTargetId(groupId);
        chatClearWriteBean.setUserId(UserCache.userId);
        HttpUtil.doPost("https://server.example/chatApi/chat/emptyChatMessage", JsonUtil.getJson(chatClearWriteBean), new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("删除成功");
                        // Nothing is fetched again here; the event lets any EventBus subscriber
                        // react to the cleared history.
                        EventBus.getDefault().post(new ClearChatHistoryEvent());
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


    /**
     * Every call sends flagTop, flagDelete and notDisturb together, so a caller passes the
     * intended value of each flag, not only the one being changed.
     */
    public void updateChatSet(int flagTop, int flagDelete, int notDisturb, int id, int chatAction) {
        UpdateChatSetWriteBean updateChatSetWriteBean = new UpdateChatSetWriteBean();
        updateChatSetWriteBean.setUserId(UserCache.userId);
        updateChatSetWriteBean.setFlagTop(flagTop);
        updateChatSetWriteBean.setFlagDelete(flagDelete);
        updateChatSetWriteBean.setNotDisturb(notDisturb);
        updateChatSetWriteBean.setChatAction(chatAction);
        // the id goes to a different field depending on the chat action
        if (chatAction == 1 || chatAction == 3) {
            updateChatSetWriteBean.setTargetId(id);
        } else if (chatAction == 2) {
            updateChatSetWriteBean.setGroupId(id);
        } else if (chatAction == 4) {
            updateChatSetWriteBean.setGuildId(id);
        }
        // Only one id field is set per call: chatAction 3 with id 17 sets targetId 17, chatAction
        // 4 sets guildId instead, and an action outside 1 to 4 sets none of the three.
        HttpUtil.doPost("https://server.example/chatApi/notice/updateNoticeSetting", JsonUtil.getJson(updateChatSetWriteBean), new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getContext().getString(R.string.user_edit_success));
                        // Settings are fetched again so the view shows the flags as the server now
                        // holds them.
                        getData();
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

    /**
     * Type 0 sends the content as groupName and type 1 as groupNotice; any other type sends only
     * group id, user id and sort. Both parameters are read again inside the callback.
     */
    public void updateChatINFO(int type, String content) {
        JsonObject jsonObject = new JsonObject();
        if (type == 0) {
            jsonObject.addProperty("groupName", content);
        } else if (type == 1) {
            jsonObject.addProperty("groupNotice", content);
        }
        jsonObject.addProperty("groupId", groupId);
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("sort", sort);
        HttpUtil.doPost("https://server.example/chatApi/group/updGroupInfo", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("更新成功");
                        // Only a rename is pushed to the view at once through updateName; a notice
                        // change appears through the getData reload that follows.
                        if (type == 0) {
                            getView().updateName(content);
                        }
                        getData();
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


    /**
     * Asks the server to remove the current user from this group. On success it hands the starting
     * activity RESULT_OK with a "name" extra and closes this screen.
     */
    public void deleteGroup() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("groupId", groupId);
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://server.example/chatApi/group/leaveGroupChat", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("删除成功");
                        Intent intent = new Intent();
                        intent.putExtra("name", "删除成功");
                        // The result is set before finish() so it is delivered to the activity
                        // that started this one.
                        getView().getActivity_().setResult(AppCompatActivity.RESULT_OK, intent);
                        getView().getActivity_().finish();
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

    /**
     * Fetches the group's members, keeps the list in groupUser and gives the view only its size.
     */
    public void getAllUser() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("groupId", groupId);
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://server.example/chatApi/group/getGroupUserList", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpReponseGroupUser httpReponse = HttpUtil.parseData(result, HttpReponseGroupUser.class);
                        groupUser = httpReponse.getDataBean();
                        // The view gets a count, not the list: a reply with five members calls
                        // setAllUser(5).
                        getView().setAllUser(groupUser.size());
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


    /**
     * Guild counterpart of getAllUser: the same id is sent as guildId, and only the size of the
     * returned data reaches the view. Unlike the other requests here, it posts to the view's
     * activity and hides the progress indicator in both outcomes.
     */
    public void getMember() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("guildId", groupId);
        HttpUtil.doPost("https://server.example/userApi/guild/member/info", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Hiding progress before parsing means the indicator is cleared on success
                        // just as on failure.
                        getView().hideProgress();
                        HttpReponseGuild httpReponse = HttpUtil.parseData(result, HttpReponseGuild.class);
                        getView().setAllUser(httpReponse.getDataBean().size());
                    }
                });
            }

            @Override
            public void onFailure(final String msg) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(msg);
                    }
                });
            }
        });
    }
}
