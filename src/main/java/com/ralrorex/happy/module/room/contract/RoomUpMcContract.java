package com.ralrorex.happy.module.room.contract;

import android.app.Activity;

import com.ralrorex.happy.network.bean.RoomUserListBean;

/**
 * The room user list a host picks from to put someone on a seat.
 */
public interface RoomUpMcContract {

    interface View {
        Activity getActivity();

        void roomUserListSuccess(RoomUserListBean bean);

        void roomUserListFail(String msg);
    }

    interface Presenter {
        void roomUserList(String userId, String roomId, int type, int pageNum, int pageSize);
    }
}
