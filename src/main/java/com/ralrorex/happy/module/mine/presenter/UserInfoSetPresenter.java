/*
 * Posts chat-setting, history-clearing, unfriending, blacklist and user-detail requests through
 * HttpUtil.doPost and reports each outcome to the contract's View. Every method takes the same
 * path: it builds a JSON body from a write bean or a hand-made JsonObject, posts it, and in the
 * callback moves onto the activity's UI thread with runOnUiThread before it touches the view or
 * shows a toast. After a successful clear, block, unblock or setting update, an EventBus event is
 * also posted so that subscribers elsewhere can react. The only shared state is mView and the user
 * id read from UserCache, and the methods don't call one another, so they can run in any order.
 */
package com.ralrorex.happy.module.mine.presenter;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.ClearChatHistoryEvent;
import com.ralrorex.happy.event.MessageUpdateItemEvent;
import com.ralrorex.happy.module.mine.contract.UserInfoSetContract;
import com.ralrorex.happy.network.bean.BlockShieldWriteBean;
import com.ralrorex.happy.network.bean.ChatClearWriteBean;
import com.ralrorex.happy.network.bean.DeleteFriendWriteBean;
import com.ralrorex.happy.network.bean.GetChatSetWriteBean;
import com.ralrorex.happy.network.bean.StrangerBean;
import com.ralrorex.happy.network.bean.UnBlockWriteBean;
import com.ralrorex.happy.network.bean.UpdateChatSetWriteBean;
import com.ralrorex.happy.network.bean.room.GetChatSetResponse;
import com.ralrorex.happy.network.bean.user.StrangerResponse;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class UserInfoSetPresenter implements UserInfoSetContract.Presenter {
    private UserInfoSetContract.View mView;
    int sort = 1;

    public UserInfoSetPresenter(UserInfoSetContract.View view, int uid) {
        mView = view;
    }

    @Override
    public void getChatSet(String token, GetChatSetWriteBean getChatSetWriteBean) {
        // The body is built by hand rather than from the write bean: only targetId comes from it,
        // sort is always sent as 1, and userId is taken from the cached user.
        JsonObject json = new JsonObject();
        json.addProperty("targetId", getChatSetWriteBean.getTargetId());
        json.addProperty("sort", 1);
        json.addProperty("userId", UserCache.userId);

        HttpUtil.doPost("https://api.chat.example/chatApi/chat/getUserChatSetting", json.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                // The response is parsed inside the UI runnable, so a bad payload is handled where
                // the activity can also be closed.
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GetChatSetResponse response = HttpUtil.parseData(result, GetChatSetResponse.class);
                        // A null parse result shows a toast and finishes the activity, and
                        // getChatSetSuccess is not called, so the screen never opens with no
                        // settings.
                        if(response == null){
                            ToastUtil.show("获取数据异常");
                            mView.getActivity().finish();
                            return;
                        }
                        mView.getChatSetSuccess(response.getData());
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

    @Override
    public void chatClear(String token, ChatClearWriteBean chatClearWriteBean) {
        // The whole ChatClearWriteBean is serialized by JsonUtil as the body, and the response
        // text is not read; the success callback alone counts as success.
        HttpUtil.doPost("https://api.chat.example/chatApi/chat/emptyChatMessage",
                JsonUtil.getJson(chatClearWriteBean), new BaseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        mView.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The view is notified first, then the toast is shown, then
                                // ClearChatHistoryEvent is broadcast so that any subscriber can
                                // react to the cleared history.
                                mView.chatClearSuccess();
                                ToastUtil.show("删除成功");
                                EventBus.getDefault().post(new ClearChatHistoryEvent());
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String message) {
                        mView.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failure both reaches the view through chatClearFail and shows
                                // the same server message as a toast.
                                mView.chatClearFail(message);
                                ToastUtil.show(message);
                            }
                        });
                    }
                });
    }

    @Override
    public void deleteFriend(String token, DeleteFriendWriteBean deleteFriendWriteBean) {
        // BaseStringCallback's onFailure also receives a numeric code; here the code is ignored
        // and only the message goes to deleteFriendFail.
        HttpUtil.doPost("https://api.chat.example/userApi/friend/unFriend", JsonUtil.getJson(deleteFriendWriteBean), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                mView.getActivity().runOnUiThread(() -> {
                    mView.deleteFriendSuccess();
                });
            }

            @Override
            public void onFailure(final int code, final String message) {
                mView.getActivity().runOnUiThread(() -> {
                    mView.deleteFriendFail(message);
                });
            }
        });
    }

    @Override
    public void blockOrShield(String token, BlockShieldWriteBean blockShieldWriteBean) {
        HttpUtil.doPost("https://api.chat.example/userApi/blacklist/pullBlack", JsonUtil.getJson(blockShieldWriteBean), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                mView.getActivity().runOnUiThread(() -> {
                    // The view is updated before MessageUpdateItemEvent is posted; both run in the
                    // same UI runnable, so subscribers see the event only after
                    // blockOrShieldSuccess has returned.
                    mView.blockOrShieldSuccess();
                    EventBus.getDefault().post(new MessageUpdateItemEvent());
                });
            }

            @Override
            public void onFailure(final String message) {
                mView.getActivity().runOnUiThread(() -> {
                    mView.blockOrShieldFail(message);
                });
            }
        });
    }

    @Override
    public void unBlock(String token, UnBlockWriteBean unBlockWriteBean) {
        HttpUtil.doPost("https://api.chat.example/userApi/blacklist/unBlack", JsonUtil.getJson(unBlockWriteBean), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
				// If the view or its activity is gone by the time the response arrives, the result
				// is dropped, so a late reply never calls runOnUiThread on a null activity.
				if(mView != null && mView.getActivity() != null) {
					mView.getActivity().runOnUiThread(() -> {
						mView.unBlockSuccess();
						EventBus.getDefault().post(new MessageUpdateItemEvent());
					});
				}
            }

            @Override
            public void onFailure(final String message) {
				if(mView != null && mView.getActivity() != null) {
					mView.getActivity().runOnUiThread(() -> {
						mView.unBlockFail(message);
					});
				}
            }
        });
    }

    @Override
    public void updateChatSet(String token, int UserId, int TargetId, int FlagTop, int FlagDelete, int NotDisturb, int GroupId, int ChatAction) {
        UpdateChatSetWriteBean updateChatSetWriteBean = new UpdateChatSetWriteBean();
        updateChatSetWriteBean.setUserId(UserId);
        updateChatSetWriteBean.setFlagTop(FlagTop);
        updateChatSetWriteBean.setFlagDelete(FlagDelete);
        updateChatSetWriteBean.setNotDisturb(NotDisturb);
        updateChatSetWriteBean.setChatAction(ChatAction);
        // ChatAction decides which id is filled in. 1 or 3 fill targetId, 2 fills groupId, 4 fills
        // guildId from the same GroupId argument, and any other value fills none of them. For
        // example, ChatAction 2 with GroupId 77 sends groupId 77, and TargetId is not copied.
        if (ChatAction == 1 || ChatAction == 3) {
            updateChatSetWriteBean.setTargetId(TargetId);
        } else if (ChatAction == 2) {
            updateChatSetWriteBean.setGroupId(GroupId);
        } else if (ChatAction == 4) {
            // There is no separate guild parameter; GroupId is reused as the guild id for action
            // 4.
            updateChatSetWriteBean.setGuildId(GroupId);
        }
        HttpUtil.doPost("https://api.chat.example/chatApi/notice/updateNoticeSetting", JsonUtil.getJson(updateChatSetWriteBean), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
				if(mView != null && mView.getActivity() != null) {
					mView.getActivity().runOnUiThread(() -> {
						mView.updateChatSetSuccess();
						// Both the success call and the event are skipped when the view or its
						// activity is already gone.
						EventBus.getDefault().post(new MessageUpdateItemEvent());
					});
				}
            }

            @Override
            public void onFailure(final int code, final String message) {
				if(mView != null && mView.getActivity() != null) {
					mView.updateChatSetFail(message);
				}
            }
        });

    }

    /**
     * Requests the detail of toUserId as seen by the cached user and hands its data to
     * successPersionStrang.
     */
    public void getPersonString(int toUserId) {

        JsonObject json = new JsonObject();
        json.addProperty("userId", UserCache.userId);
        json.addProperty("toUserId", toUserId);

        HttpUtil.doPost("https://api.chat.example/userApi/user/getStrangerDetail", json.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // JsonUtil.getBean's result is cast to StrangerResponse, and its data is
                        // passed straight to the view.
                        StrangerResponse bean = (StrangerResponse) JsonUtil.getBean(result, StrangerResponse.class);
                        mView.successPersionStrang(bean.getData());
                    }
                });
            }

            @Override
            public void onFailure(final int code, final String message) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 1024 is not shown as an error. The view instead gets a freshly
                        // constructed StrangerBean through the same success method, while any
                        // other code only shows the message as a toast.
                        if (code == 1024) {
                            StrangerBean bean = new StrangerBean();
                            mView.successPersionStrang(bean);
                        } else {
                            ToastUtil.show(message);
                        }
                    }
                });
            }
        });

    }

}
