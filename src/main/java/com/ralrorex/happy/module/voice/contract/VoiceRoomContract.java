/*
 * Links the voice room tab with its presenter. Room list and room entry requests go out through
 * Presenter. Results come back through View, along with the password error, the dialog close call
 * and the banner list.
 */
package com.ralrorex.happy.module.voice.contract;

import android.app.Activity;

import com.ralrorex.happy.network.bean.GetActivityBean;
import com.ralrorex.happy.network.bean.RoomListBean;

import java.util.List;

/**
 * The voice room list: rooms, entering one (with its password when locked) and the campaign banner.
 */
public interface VoiceRoomContract {

    interface View {
        Activity getActivity();

        void roomListSuccess(RoomListBean bean);

        void roomListFail(String msg);

        void enterRoomSuccess(String roomId, String remoteUserId, String headIcon, boolean isByMatching);

        void enterRoomFail(String msg);

        void showPwdError(String msg);

        void closeInputDialog();

        void setBanner(List<GetActivityBean.ListBean> list);
    }

    interface Presenter {
        void roomList(String tag, String type, String roomType, int pageSize, int pageNum);

        /**
         * VoiceRoomFragment passes the user id as type and an empty pwd for rooms it enters
         * without a password.
         */
        void enterRoom(String tag, String type, String roomId, String remoteUserId, String pwd, String headIcon, boolean isByMatching);
    }
}
