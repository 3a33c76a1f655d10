/*
 * Presenter for the voice-room screen, holding the room's client-side state and forwarding server
 * results to the IViewRoom view. doGetArgsFromIntent stores the room id, and onCreate then starts
 * four independent requests: comment labels, activity entry visibility, room info and PK details.
 * Requests take one of two paths. Direct HttpUtil.doPost calls hop their callbacks onto the UI
 * thread. restartLoader calls pass a Bundle whose "data" key holds the JSON body, and the public
 * success methods here take those loader results. Shared state includes the roomId string, pkInfo,
 * the emoji list, the banned-type list and the action list, along with writes into UserCache and
 * NewRoomManager.
 */
package com.ralrorex.happy.module.room.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.FinishChatEvent;
import com.ralrorex.happy.model.bean.room.McQueue;
import com.ralrorex.happy.model.bean.room.MicStatus;
import com.ralrorex.happy.model.bean.room.RoomAction;
import com.ralrorex.happy.model.bean.room.RoomUserInfo;
import com.ralrorex.happy.model.bean.room.SerMicIndexInfo;
import com.ralrorex.happy.model.bean.room.reponse.HttpResponseAgoraToken;
import com.ralrorex.happy.model.bean.room.reponse.HttpResponseCommLabel;
import com.ralrorex.happy.model.bean.room.reponse.HttpResponsePkInfo;
import com.ralrorex.happy.model.bean.room.reponse.HttpResponseRoomActivityDisplay;
import com.ralrorex.happy.model.bean.room.reponse.HttpResponseRoomBase;
import com.ralrorex.happy.model.bean.room.reponse.HttpResponseRoomInfo;
import com.ralrorex.happy.model.bean.room.reponse.HttpResponseRoomRedPackage;
import com.ralrorex.happy.model.loader.ChatRecordLoader;
import com.ralrorex.happy.model.loader.RelationLoader;
import com.ralrorex.happy.model.loader.RoomCharmLoader;
import com.ralrorex.happy.model.loader.RoomContributeLoader;
import com.ralrorex.happy.model.loader.RoomLockOrMcOperatorLoader;
import com.ralrorex.happy.model.loader.RoomQueueListLoader;
import com.ralrorex.happy.model.loader.RoomQueueMcLoader;
import com.ralrorex.happy.model.loader.RoomResetLoader;
import com.ralrorex.happy.model.loader.RoomSeatListLoader;
import com.ralrorex.happy.model.loader.RoomUserInfoLoader;
import com.ralrorex.happy.model.loader.UserBaseInfoLoader;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.view.IViewRoom;
import com.ralrorex.happy.module.web.BrowserActivity;
import com.ralrorex.happy.network.bean.AddFriendWriteBean;
import com.ralrorex.happy.network.bean.GetChatRecordBean;
import com.ralrorex.happy.network.bean.GetChatRecordWriteBean;
import com.ralrorex.happy.network.bean.LabelBean;
import com.ralrorex.happy.network.bean.RoomContributeBean;
import com.ralrorex.happy.network.bean.RoomEnjoyBean;
import com.ralrorex.happy.network.bean.RoomInfoBean;
import com.ralrorex.happy.network.bean.RoomRelationWriteBean;
import com.ralrorex.happy.network.bean.RoomRobRedPacakgeWriteBean;
import com.ralrorex.happy.network.bean.RoomSetWriteBean;
import com.ralrorex.happy.network.bean.StartOrCancelQueueMcWriteBean;
import com.ralrorex.happy.network.bean.UserBaseInfoBean;
import com.ralrorex.happy.network.socket.SocketPkInfo;
import com.ralrorex.happy.tool.room.ChatRoomManager;
import com.ralrorex.happy.tools.RoomInManager;
import com.google.gson.JsonObject;
import com.module.tools.im.chat_room.bean.PresentAnimationInfo;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.Logger;
import com.module.tools.util.SharedPreferenceUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomPresenter extends ProgressPresenter<IViewRoom> {
    /**
     * Decimal string of the "roomId" int extra, or "-1" when the extra is absent. Some methods
     * send it as a string and others parse it back with Integer.parseInt.
     */
    String roomId;

    /**
     * Latest PK team data from findPkDetail, public so other code can read it. A successful
     * response with no data sets it back to null.
     */
    public SocketPkInfo pkInfo;


    public RoomPresenter(AppCompatActivity appCompatActivity, IViewRoom iviewRoom) {
        super(appCompatActivity, iviewRoom);
    }

    /**
     * Converts the int extra to a string once. Every later request reads roomId from here instead
     * of from the intent.
     */
    @Override
    public void doGetArgsFromIntent(Intent intent) {
        // 房间id
        roomId = String.valueOf(intent.getIntExtra("roomId", -1));
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent initiator) {
        // Runs the base setup first, then closes any open chat screen by event and stores roomId
        // as an int under "current_room_id". A non-numeric roomId makes that parseInt throw. The
        // requests below are fired in sequence, but each finishes asynchronously, so their
        // callbacks can arrive in any order.
        super.onCreate(savedInstanceState, initiator);

        /** 关闭聊天界面 */
        EventBus.getDefault().post(new FinishChatEvent());
        /** 保存当前房间id */
        SharedPreferenceUtil.saveInt("current_room_id", Integer.parseInt(roomId));

        /** 获取房间封禁类型 */
         getCommLabel();
        /** 房间活动入口显示隐藏 */
         fetchActivityDisplay();
        /** 根据id获取房间的详细信息 */
         fetchRoomInfo(roomId);


        // Started last, but its response may still reach the view before the room info response.
        findPkDetail();

    }

    /**
     * Posts userId and roomId, parses the reply and shows PK data on the UI thread only when the
     * data is non-null.
     */
    public void findPkDetail() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("roomId", roomId);
        HttpUtil.doPost("https://api.example/voiceApi/pk/teamInfo", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String soap) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        HttpResponsePkInfo httpResponseRoomInfo = HttpUtil.parseData(soap,
                                HttpResponsePkInfo.class);
                        // pkInfo is assigned before the null check, so a room with no PK clears
                        // any earlier value.
                        pkInfo = httpResponseRoomInfo.getData();
                        if (httpResponseRoomInfo.getData() != null) {
                            getView().showPkingData(httpResponseRoomInfo.getData());
                        }

                    }
                });
            }

            // Failure is silent: no toast, and pkInfo keeps whatever it held before.
            @Override
            public void onFailure(final String soap) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }


    /** 获取通用标签中的房间封禁类型 */
    private void getCommLabel() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.example/userApi/common/label", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String soap) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        HttpResponseCommLabel httpResponseCommLabel = HttpUtil.parseData(soap,
                                HttpResponseCommLabel.class);
                        // The public mRoomBannedTypeBeanList stays null until this succeeds, so
                        // readers must allow for null.
                        mRoomBannedTypeBeanList = httpResponseCommLabel.getDataBean().getRoomBannedType();

                    }
                });
            }

            @Override
            public void onFailure(final String soap) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(soap);
                    }
                });
            }
        });
    }

    /** 刷新表情数据 */
    @Override
    public void onStart() {
        // Clears the old list in place before replacing it. Any caller that kept the list from
        // getEnjoyBeans sees it become empty, and after this line getEnjoyBeans returns a fresh
        // list.
        if (mEnjoyBeans != null && mEnjoyBeans.size() > 0)
            mEnjoyBeans.clear();
        mEnjoyBeans = getEnjoyData();
        /** 检查房间是否有未读消息  */
        getChatUnread();
        /** 没有个人信息时获取一份 */
        if (UserCache.userInfo == null)
            getUserInfo();

    }

    @Override
    public void onResume() {
        // Finishes the activity only when NewRoomManager is not live and has no room id.
        // setRoomInfo sets that id once room info has loaded, which stops this check from closing
        // the screen.
        super.onResume();
        /** 房间未初始化时关闭界面 */
        if (!NewRoomManager.getInstance().isLive() && TextUtils.isEmpty(NewRoomManager.getInstance().getRoomId()))
            getView().getActivity_().finish();
    }



    /**
     * 获取用户数据
     */
    private void getUserInfo() {
        // Sends only the current userId under R.id.user. Because the loader id is fixed, a second
        // call restarts the same loader.
        Bundle bd = new Bundle();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        bd.putString("data", jsonObject.toString());
        restartLoader(R.id.user, bd, new UserBaseInfoLoader(getContext(), this));
    }

    /**
     * A null result is ignored, so an already cached profile is never cleared here.
     */
    public void setUserInfo(UserBaseInfoBean userInfo) {
        if (userInfo != null) {
            UserCache.userInfo = userInfo;
        }
    }

    public void getWheelRank(int type) {
    }

    /** 房间贡献榜 */
    public void getRank(int type) {
        // Requests the first page of up to 50 contribution entries for the given type. Unlike the
        // direct posts, roomId is sent as an int, and parseInt throws on a non-numeric id. The
        // fixed id R.id.contribute makes a new call replace the running one.
        Bundle bd = new Bundle();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("roomId", Integer.parseInt(roomId));
        jsonObject.addProperty("pageNum", 1);
        jsonObject.addProperty("pageSize", 50);
        jsonObject.addProperty("type", type);
        bd.putString("data", jsonObject.toString());
        restartLoader(R.id.contribute, bd, new RoomContributeLoader(getContext(),this));
    }

    /** 魅力榜单 */
    public void getCharm(int type) {
        // Same body as getRank (page 1, 50 entries, int roomId), but under the separate loader id
        // R.id.charm, so both rankings can load at the same time.
        Bundle bd = new Bundle();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("roomId", Integer.parseInt(roomId));
        jsonObject.addProperty("pageNum", 1);
        jsonObject.addProperty("pageSize", 50);
        jsonObject.addProperty("type", type);
        bd.putString("data", jsonObject.toString());
        restartLoader(R.id.charm, bd, new RoomCharmLoader(getContext(),this));
    }



    /** 获取房间信息，错误码为102时退出房间   */
    public void fetchRoomInfo(String id) {
        // Takes the room id as a parameter, not from the field. The success reply is parsed with
        // JsonUtil.getBean rather than HttpUtil.parseData.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("roomId", id);
        HttpUtil.doPost("https://api.example/voiceApi/room/info", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String soap) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        HttpResponseRoomInfo httpResponseRoomInfo = JsonUtil.getBean(soap,
                                HttpResponseRoomInfo.class);
                        /** 设置房间信息 */
                        setRoomInfo(httpResponseRoomInfo.getData());

                    }
                });
            }

            @Override
            public void onFailure(final String soap) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(soap);
                        // Extracts the text between the first "(" and the last ")". For example,
                        // "Room closed(102)" gives "102", while "a(1)b(102)" gives "1)b(102",
                        // which does not match. Messages without a bracket pair only show the
                        // toast.
                        if (soap.contains("(") && soap.lastIndexOf(")") > soap.indexOf("(")) {
                            String code = soap.substring(soap.indexOf("(") + 1, soap.lastIndexOf(")"));
                            /** 错误码为102时退出房间并关闭界面 */
                            if (code.equals("102")) {
                                // Leaves the room at once but closes the activity 1000 ms later,
                                // so the toast above appears while the screen is still up.
                                NewRoomManager.getInstance().quitRoom();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getContext().finish();
                                    }
                                }, 1000);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends only userId. The view receives the parsed data object and decides the visibility of
     * the activity entry itself.
     */
    public void fetchActivityDisplay() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.example/voiceApi/treasure/activity/display", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String soap) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A failed request only shows a toast, so the entry keeps whatever
                        // visibility it had before.
                        HttpResponseRoomActivityDisplay httpResponseRoomInfo = JsonUtil.getBean(soap,
                                HttpResponseRoomActivityDisplay.class);
                        /** 显隐房间活动入口 */
                        getView().setActivityVisibility(httpResponseRoomInfo.getData());
                    }
                });
            }

            @Override
            public void onFailure(final String soap) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(soap);
                    }
                });
            }
        });
    }


    /**
     * Role values above 3 are stored as 0. For example, a role of 5 becomes 0 and a role of 2
     * stays 2. The room id from the response is also written to NewRoomManager, which is the value
     * that onResume and several requests here read.
     */
    public void setRoomInfo(RoomInfoBean roomInfoBean) {
        /** 个人在房间的信息存储 */
        UserCache.role = roomInfoBean.getRole() > 3 ? 0 : roomInfoBean.getRole();
        NewRoomManager.getInstance().setRoomId(String.valueOf(roomInfoBean.getRoomId()));
        getView().setRoomInfo(roomInfoBean);
    }



    /** 房间关系设置 */
    public void roomRelation(RoomRelationWriteBean roomRelationWriteBean, int tag) {
        // The tag goes into the Bundle under "type" next to the JSON body. The fixed id
        // R.id.relation makes a new relation call restart the running one.
        Bundle bd = new Bundle();
        bd.putString("data", JsonUtil.getJson(roomRelationWriteBean));
        bd.putInt("type", tag);
        restartLoader(R.id.relation, bd, new RelationLoader(getContext(),this));
    }

    /** 房间权限成功之后的回调，用于更改界面 */
    public void relationSuccess(int tag) {
        // Forwards the tag unchanged so the view can tell which relation change succeeded.
        getView().relationSuccess(tag);
    }

    /** 抢红包 */
    public void roomRobRedPackage(RoomRobRedPacakgeWriteBean roomRobRedPacakgeWriteBean) {
        // Both outcomes end in redPackageSuccess: a successful reply passes the parsed response,
        // and a failed one passes null.
        HttpUtil.doPost("https://api.example/voiceApi/redPackets/robRed", JsonUtil.getJson(roomRobRedPacakgeWriteBean), new BaseCallback() {
            @Override
            public void onSuccess(final String soap) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        HttpResponseRoomRedPackage httpResponseRoomInfo = JsonUtil.getBean(soap,
                                HttpResponseRoomRedPackage.class);
                        redPackageSuccess(httpResponseRoomInfo);
                    }
                });
            }

            @Override
            public void onFailure(final String soap) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the view gets null through redPackageSuccess (which drops
                        // the grabbed packet), so that view method must accept a null response.
                        redPackageSuccess(null);
                    }
                });
            }
        });
    }

    /** 抢红包结束后调用 */
    public void redPackageSuccess(HttpResponseRoomRedPackage response) {
        getView().redPackageSuccess(response);
    }

    public void roomReset(RoomSetWriteBean roomSetWriteBean) {
        Bundle bd = new Bundle();
        bd.putString("data", JsonUtil.getJson(roomSetWriteBean));
        // Each call draws a loader id in 0..9999, so concurrent resets usually run on separate
        // loaders. If the same id is drawn again, restartLoader restarts that loader.
        int retId = new Random().nextInt(10000);
        restartLoader(retId, bd, new RoomResetLoader(getContext(),this));
    }
    /**
     * Same as the overload above, but the caller supplies the already serialized JSON body.
     */
    public void roomReset(String json) {
        Bundle bd = new Bundle();
        bd.putString("data", json);
        int retId = new Random().nextInt(10000);
        restartLoader(retId, bd, new RoomResetLoader(getContext(),this));
    }
    /**
     * The returned bean is not read. The method only broadcasts a room info update for roomId,
     * which must parse as an int.
     */
    public void roomResetSuccess(RoomInfoBean roomResetBean) {
        ChatRoomManager.updateRoomInfo(Integer.parseInt(roomId));
    }

    /**
     * Uses a random loader id, as roomReset does, so a queue join and a queue cancel can run side
     * by side.
     */
    public void startOrCancelQueueMc(StartOrCancelQueueMcWriteBean startOrCancelQueueMcWriteBean) {
        Bundle bd = new Bundle();
        bd.putString("data", JsonUtil.getJson(startOrCancelQueueMcWriteBean));
        int retId = new Random().nextInt(10000);
        restartLoader(retId, bd, new RoomQueueMcLoader(getContext(),this));
    }

    /**
     * Reads the room id from NewRoomManager, not the field. parseInt throws if the manager has no
     * room id yet.
     */
    public void roomQueueMcSuccess() {
        /** 通知排队信息改变 */
        ChatRoomManager.updateRoomQueueMc(Integer.parseInt(NewRoomManager.getInstance().getRoomId()));
    }

    /**
     * Broadcasts that one seat changed. seatNo is passed through to ChatRoomManager unchanged.
     */
    public void updateRoomSeatMessage(int seatNo) {
        /** 通知座位信息改变  */
       ChatRoomManager.updateRoomSeatMessage(Integer.parseInt(roomId), seatNo);
    }

    /**
     * The parameter shadows the roomId field, so whatever id the caller passes is sent as a
     * string.
     */
    public void getQueueMcList(String roomId) {
        Bundle bd = new Bundle();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("roomId", roomId);
        bd.putString("data", JsonUtil.getJson(jsonObject));
        int retId = new Random().nextInt(10000);
        restartLoader(retId, bd, new RoomQueueListLoader(getContext(),this));
    }

    /**
     * Null until the first onStart, then a new 15-entry list on every start.
     */
    private List<RoomEnjoyBean> mEnjoyBeans;


    public List<RoomEnjoyBean> getEnjoyBeans() {
        return mEnjoyBeans;
    }

    /**
     * Sends the given room id and the current userId under a random loader id.
     */
    public void roomSeatList(String roomId) {
        Bundle bd = new Bundle();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("roomId", roomId);
        jsonObject.addProperty("userId", UserCache.userId);
        bd.putString("data", JsonUtil.getJson(jsonObject));
        int retId = new Random().nextInt(10000);
        restartLoader(retId, bd, new RoomSeatListLoader(getContext(),this));
    }

    /**
     * Stores the seat list on the current room info before updating the view. Any exception, such
     * as a missing current room info, is only printed, and the view is then not updated.
     */
    public void roomSeatSuccess(List<MicStatus> micStatuses) {
        try {
            NewRoomManager.getInstance().getCurrentRoomInfo().setSeatList(micStatuses);
            ((IViewRoom) getView()).updateSeatList(micStatuses);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fixed list of 15 entries in display order: three interactive effects, then faces
     * es_face_1 through es_face_12. Each entry's enjoy key matches its drawable name. Only the
     * first face takes its name from a string resource, and the other names are literal text.
     */
    public List<RoomEnjoyBean> getEnjoyData() {
        List<RoomEnjoyBean> enjoyData = new ArrayList<>();
        RoomEnjoyBean data6 = new RoomEnjoyBean();
        data6.setEnjoy("es_face_bao");
        data6.setName("爆灯");
        data6.setResourceId(R.drawable.es_face_bao);
        enjoyData.add(data6);

        RoomEnjoyBean data7 = new RoomEnjoyBean();
        data7.setEnjoy("es_face_shai");
        data7.setName("骰子");
        data7.setResourceId(R.drawable.es_face_shai);
        enjoyData.add(data7);

        RoomEnjoyBean data8 = new RoomEnjoyBean();
        data8.setEnjoy("es_face_yao");
        data8.setName("摇号");
        data8.setResourceId(R.drawable.es_face_yao);
        enjoyData.add(data8);

        RoomEnjoyBean data = new RoomEnjoyBean();
        data.setEnjoy("es_face_1");
        data.setName(getContext().getString(R.string.room_effect_smile));
        data.setResourceId(R.drawable.es_face_1);
        enjoyData.add(data);

        RoomEnjoyBean data1 = new RoomEnjoyBean();
        data1.setEnjoy("es_face_2");
        data1.setResourceId(R.drawable.es_face_2);
        data1.setName("坏笑");
        enjoyData.add(data1);

        RoomEnjoyBean data2 = new RoomEnjoyBean();
        data2.setEnjoy("es_face_3");
        data2.setResourceId(R.drawable.es_face_3);
        data2.setName("捂脸");
        enjoyData.add(data2);

        RoomEnjoyBean data3 = new RoomEnjoyBean();
        data3.setEnjoy("es_face_4");
        data3.setResourceId(R.drawable.es_face_4);
        data3.setName("擦汗");
        enjoyData.add(data3);

        RoomEnjoyBean data4 = new RoomEnjoyBean();
        data4.setEnjoy("es_face_5");
        data4.setResourceId(R.drawable.es_face_5);
        data4.setName("爱你");
        enjoyData.add(data4);

        RoomEnjoyBean data5 = new RoomEnjoyBean();
        data5.setEnjoy("es_face_6");
        data5.setResourceId(R.drawable.es_face_6);
        data5.setName("再见");
        enjoyData.add(data5);



        RoomEnjoyBean data9 = new RoomEnjoyBean();
        data9.setEnjoy("es_face_7");
        data9.setResourceId(R.drawable.es_face_7);
        data9.setName("鼓掌");
        enjoyData.add(data9);

        RoomEnjoyBean data10 = new RoomEnjoyBean();
        data10.setEnjoy("es_face_8");
        data10.setResourceId(R.drawable.es_face_8);
        data10.setName("拥抱");
        enjoyData.add(data10);

        RoomEnjoyBean data11 = new RoomEnjoyBean();
        data11.setEnjoy("es_face_9");
        data11.setResourceId(R.drawable.es_face_9);
        data11.setName("大哭");
        enjoyData.add(data11);

        RoomEnjoyBean data12 = new RoomEnjoyBean();
        data12.setEnjoy("es_face_10");
        data12.setResourceId(R.drawable.es_face_10);
        data12.setName("生气");
        enjoyData.add(data12);

        RoomEnjoyBean data13 = new RoomEnjoyBean();
        data13.setEnjoy("es_face_11");
        data13.setResourceId(R.drawable.es_face_11);
        data13.setName("鄙视");
        enjoyData.add(data13);

        RoomEnjoyBean data14 = new RoomEnjoyBean();
        data14.setEnjoy("es_face_12");
        data14.setResourceId(R.drawable.es_face_12);
        data14.setName("点赞");
        enjoyData.add(data14);


        return enjoyData;
    }

    //设置贡献榜
    public void showContribute(List<RoomContributeBean.DataBean> mData) {
        ((IViewRoom) getView()).refreshRankPopup(mData);
    }

    //房间聊天记录
    public void getRecordList(int page, int targetId) {
        // Requests a page of 20 records for one target, with fixed filter and sort codes. The page
        // number comes from the caller.
        GetChatRecordWriteBean getChatRecordBean = new GetChatRecordWriteBean();
        getChatRecordBean.setUserId(UserCache.userId);
        getChatRecordBean.setPageNum(page);
        getChatRecordBean.setPageSize(20);
        getChatRecordBean.setFilterType(1);
        getChatRecordBean.setSort(3);
        getChatRecordBean.setTargetId(targetId);

        Bundle bd = new Bundle();
        bd.putString("data", JsonUtil.getJson(getChatRecordBean));
        // The fixed id R.id.room_chat makes a request for a new page restart the loader, replacing
        // any page still loading.
        restartLoader(R.id.room_chat, bd, new ChatRecordLoader(getContext(),this));

    }

    public void setRecordList(GetChatRecordBean getChatRecordBean) {
        getView().setRecordList(getChatRecordBean);
    }

    /** 检查是否有未读消息  */
    public void getChatUnread() {
        // Posts userId and roomId. Unlike most methods here, it marshals through
        // getView().getActivity_() rather than getContext().
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("roomId", roomId);
        HttpUtil.doPost("https://api.example/chatApi/chat/whisperUnread", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String soap) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        HttpResponseRoomBase httpResponseRoomBase = HttpUtil.parseData(soap,
                                HttpResponseRoomBase.class);
                        try {
                            // The envelope's data field is itself a JSON string. For example, data
                            // {"unreadNum":3} leads to showUnreadNum(3). A missing or non-integer
                            // unreadNum throws JSONException, which is printed, and the badge is
                            // left unchanged.
                            JSONObject jsonObject = new JSONObject(httpResponseRoomBase.data);
                            int unreadNum = jsonObject.getInt("unreadNum");
                            /** 显示未读数 */
                            getView().showUnreadNum(unreadNum);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void onFailure(final String soap) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(soap);
                    }
                });
            }
        });
    }

    /**
     * Posts the caller's JSON as-is. On success it shows a toast and then broadcasts a room info
     * update so other clients refresh.
     */
    public void updateRoomSet(String json) {
        HttpUtil.doPost("https://api.example/voiceApi/room/setting", json, new BaseCallback() {
            @Override
            public void onSuccess(String soap) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(getContext().getString(R.string.user_edit_success));
                        ChatRoomManager.updateRoomInfo(Integer.parseInt(roomId));
                    }
                });
            }

            @Override
            public void onFailure(String soap) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(soap);
                    }
                });
            }
        });
    }

    /**
     * Filled by getCommLabel and null until that request succeeds.
     */
    public List<LabelBean.RoomBannedTypeBean> mRoomBannedTypeBeanList;
    /**
     * Set only through setActions and null before then.
     */
    public List<RoomAction> mRoomActionList;

    public void setActions(List<RoomAction> actions) {
        mRoomActionList = actions;
    }

    /**
     * Uses BaseStringCallback, whose failure handler also receives a numeric code. Both handlers
     * first check that the view and its activity still exist, because the screen may have closed
     * while the request ran.
     */
    public void sendMicToServer(SerMicIndexInfo serMicIndexInfo) {
        /** 请求上麦  */
        HttpUtil.doPost("https://api.example/voiceApi/room/joinSeat", JsonUtil.getJson(serMicIndexInfo), new BaseStringCallback() {
            @Override
            public void onSuccess(final String soap) {
                if (getView() != null && getView().getActivity_() != null) {
                    getView().getActivity_().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Serializes the request bean again so sendMicMessge can read
                            // targetUserId back from the JSON.
                            sendMicMessge(JsonUtil.getJson(serMicIndexInfo));
                        }
                    });
                }
            }

            @Override
            public void onFailure(final int code, final String soap) {
                if (getView() != null && getView().getActivity_() != null) {
                    getView().getActivity_().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(soap);
                            // Only failure messages containing the seat wording trigger a reload
                            // of the seat list. Other failures just show the toast.
                            if (soap.contains("座位"))
                                roomSeatList(roomId);
                        }
                    });
                }
            }
        });
    }

    //发送上麦消息
    public void sendMicMessge(String json) {
        // Parses the JSON back into SerMicIndexInfo and broadcasts a mic status change from the
        // current user to targetUserId.
        SerMicIndexInfo serMicIndexInfo = JsonUtil.getBean(json, SerMicIndexInfo.class);
        ChatRoomManager.updateMicStatus(Integer.parseInt(roomId), UserCache.userId, serMicIndexInfo.targetUserId);
    }


    /**
     * Each of isLock, type and mic is left out of the body when it is -1. For example, ("12", "3",
     * 1, -1, -1) sends userId, seatId 3, roomId 12 and isLock 1. seatId and roomId must parse as
     * ints, or parseInt throws.
     */
    public void lockOrMcOperator(String roomId,
                                 String seatId, int isLock,
                                 int type, int mic) {
        JsonObject obj = new JsonObject();
        obj.addProperty("userId", UserCache.userId);
        obj.addProperty("seatId", Integer.parseInt(seatId));
        obj.addProperty("roomId", Integer.parseInt(roomId));
        if (isLock != -1)
            obj.addProperty("isLock", isLock);
        if (type != -1)
            obj.addProperty("type", type);
        if (mic != -1)
            obj.addProperty("mic", mic);

        Bundle bd = new Bundle();
        bd.putString("data", obj.toString());
        int retId = new Random().nextInt(10000);
        restartLoader(retId, bd, new RoomLockOrMcOperatorLoader(getContext(),this));
    }

    /**
     * targetUserId is sent as a string, while roomId comes from the field. Only after the server
     * accepts the vote is it broadcast, with the same target, poll and type values.
     */
    public void pkPoll(int targetUserId,int type,int poll) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("roomId", roomId);
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("targetUserId", String.valueOf(targetUserId));
        jsonObject.addProperty("type", type);
        jsonObject.addProperty("poll", poll);
        HttpUtil.doPost("https://api.example/voiceApi/pk/poll", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String soap) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ChatRoomManager.sendPkPollMessage(roomId,targetUserId,poll,type);
                    }
                });
            }

            @Override
            public void onFailure(final String soap) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(soap);
                    }
                });
            }
        });
    }

    /**
     * Builds the channel id as "R_" plus roomId, so roomId "123" gives "R_123". The token from the
     * reply is passed straight to the view's joinChannel. On failure only a toast is shown and the
     * view never gets a token.
     */
    public void createToken() {
        JsonObject obj = new JsonObject();
        obj.addProperty("channelId", "R_" + roomId);
        obj.addProperty("userId", String.valueOf(UserCache.userId));
        HttpUtil.doPost("https://api.example/voiceApi/room/token/createToken", obj.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String soap) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        HttpResponseAgoraToken httpResponseAgoraToken = HttpUtil.parseData(soap, HttpResponseAgoraToken.class);
                        getView().joinChannel(httpResponseAgoraToken.getDataBean().token);
                    }
                });
            }

            @Override
            public void onFailure(final String soap) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(soap);
                    }
                });
            }
        });
    }

    /**
     * seatId is included only when it is non-empty and parses to at least 0. For example, "-1" is
     * left out and "0" is sent, as a string. A non-numeric seatId throws at parseInt.
     */
    public void upMcOrDownMc(String seatId, int type, String targetUserId) {
        JsonObject obj = new JsonObject();
        obj.addProperty("userId", UserCache.userId);
        obj.addProperty("roomId", roomId);
        if (!TextUtils.isEmpty(seatId) && Integer.parseInt(seatId) > -1)
            obj.addProperty("seatId", seatId);
        obj.addProperty("type", type);
        obj.addProperty("targetUserId", targetUserId);
        HttpUtil.doPost("https://api.example/voiceApi/room/seatPerson", obj.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String soap) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The up or down change is broadcast only after the server accepts it, so
                        // other clients never see a change the server rejected.
                        ChatRoomManager.sendUpOrDownMC(targetUserId, roomId);
                    }
                });
            }

            @Override
            public void onFailure(String soap) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(soap);
                    }
                });
            }
        });
    }

    /**
     * Passes the queue list straight to the view without storing it.
     */
    public void setMcQueue(List<McQueue> mcQueues) {
        ((IViewRoom) getView()).updateMcQueue(mcQueues);
    }

    /**
     * Opens a fixed web page in BrowserActivity, with this activity as the context.
     */
    public void jumpToWebActivty(){
        BrowserActivity.start(getContext(),"https://web.example/video");
    }

    /**
     * Forwards the loaded user info to the view, which shows the user's dialog.
     */
    public void showUserDialog(RoomUserInfo roomUserInfo) {
        getView().roomUserInfoSuccess(roomUserInfo);
    }

    /**
     * Takes the room id from NewRoomManager rather than the field. targetId is the user whose info
     * is requested, and each call gets a random loader id.
     */
    public void roomUserInfo(String userId){
        Bundle bd = new Bundle();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("roomId", NewRoomManager.getInstance().getRoomId());
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("targetId", userId);
        bd.putString("data", JsonUtil.getJson(jsonObject));
        int retId = new Random().nextInt(10000);
        restartLoader(retId, bd, new RoomUserInfoLoader(getContext(),this));
    }

    /**
     * Enters the room of a server-wide gift, unless it is this room. Any exception here is printed
     * and never passed to the caller. Matching room ids are compared as strings.
     */
    public void jumpToGlobelRoom(PresentAnimationInfo presentAnimationInfo){
        try {
            Logger.d("跳转到全服通知的房间");
            if (presentAnimationInfo!=null){
                String roomNum = String.valueOf(presentAnimationInfo.roomId);
                if (TextUtils.isEmpty(roomNum))
                    return;
                // Compares the field, as its string form, with the notification's room id. For
                // example, "57" and 57 match, and no jump happens.
                if (roomId.equals(roomNum)){
                    /** 房间内不可跳到房间内 */
                    Logger.d("已经在发送全服通知的房间，不需要跳转");
                    return;
                }
                // Passes this presenter's name as the caller label and a null third argument. The
                // room id is narrowed to int for the call.
                RoomInManager.getInstance(getContext()).attemptEnterRoom("RoomPresenter", (int) presentAnimationInfo.roomId, null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Posts the caller's bean as JSON. Either outcome ends in a toast: a fixed success message, or
     * the server's failure text.
     */
    public void addFriend(AddFriendWriteBean addFriendWriteBean){
        HttpUtil.doPost("https://api.example/userApi/friend/makeFriend", JsonUtil.getJson(addFriendWriteBean), new BaseCallback() {
            @Override
            public void onSuccess(final String soap) {
                getContext().runOnUiThread(() -> ToastUtil.show(getContext().getString(R.string.room_add_buddy_success)));
            }

            @Override
            public void onFailure(final String soap) {
                getContext().runOnUiThread(() -> ToastUtil.show(soap));
            }
        });
    }

}
