/*
 * Declares the callbacks RoomPresenter uses to drive the room screen, on top of the progress
 * handling from IViewProgress. They cover joining the channel with a token, room info, the seat
 * list and mic queue, relation results, red packets, contribution rankings, chat records, the
 * unread count, activity entries, room user info and PK data.
 */
package com.ralrorex.happy.module.room.view;

import com.ralrorex.happy.model.bean.room.McQueue;
import com.ralrorex.happy.model.bean.room.MicStatus;
import com.ralrorex.happy.model.bean.room.RoomUserInfo;
import com.ralrorex.happy.model.bean.room.reponse.HttpResponseRoomRedPackage;
import com.ralrorex.happy.module.room.presenter.RoomPresenter;
import com.ralrorex.happy.network.bean.GetChatRecordBean;
import com.ralrorex.happy.network.bean.RoomActivityDisplay;
import com.ralrorex.happy.network.bean.RoomContributeBean;
import com.ralrorex.happy.network.bean.RoomInfoBean;
import com.ralrorex.happy.network.socket.SocketPkInfo;
import com.module.uiframe.view.IViewProgress;

import java.util.List;

/**
 * The room screen as RoomPresenter drives it.
 */
public interface IViewRoom extends IViewProgress<RoomPresenter> {

    void joinChannel(String token);

    void setRoomInfo(RoomInfoBean roomInfoBean);

    void updateSeatList(List<MicStatus> statusList);

    void updateMcQueue(List<McQueue> lists);

    void relationSuccess(int type);

    void redPackageSuccess(HttpResponseRoomRedPackage responseRoomRedPackage);

    void resetRedData();

    /**
     * Both this and refreshRankPopup take the same contribution list type; one is for the room
     * display, the other for the rank popup.
     */
    void showContribute(List<RoomContributeBean.DataBean> charmRanking);

    void refreshRankPopup(List<RoomContributeBean.DataBean> dataBeans);

    void setRecordList(GetChatRecordBean bean);

    void showUnreadNum(int num);

    void setActivityVisibility(List<RoomActivityDisplay> lists);

    void roomUserInfoSuccess(RoomUserInfo roomUserInfo);

    void showPkingData(SocketPkInfo info);
}
