/*
 * Loads pages of the current room's user list for a room VIP screen. The public type field selects
 * which list the server returns. fetchUser maps that field to the request's type value and hands
 * the returned page to refreshUsers. On failure it shows the message and stops the view's refresh
 * state. Both callbacks assume the view and its activity are still present.
 */
package com.ralrorex.happy.module.room.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.view.IViewRoomVip;
import com.ralrorex.happy.network.bean.RoomUserListBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class RoomVipPresenter extends ProgressPresenter<IViewRoomVip> {

    /**
     * Drives the request type in fetchUser. A value of 1 sends type 0, and any other value sends
     * type 1.
     */
    public int type = 1;
    public int mAllSquarePages;
    private final int pageSize = 15;

    public RoomVipPresenter(AppCompatActivity mContext, IViewRoomVip mView) {
        super(mContext, mView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
    }

    /**
     * pageIndex is sent as pageNum, and the page size in the request is fixed at 10. For example,
     * type 2 with pageIndex 3 asks for the third page of 10 users of request type 1.
     */
    public void fetchUser(int pageIndex) {
        JsonObject jo = new JsonObject();
        jo.addProperty("roomId", NewRoomManager.getInstance().getRoomId());
        jo.addProperty("pageNum", pageIndex);
        jo.addProperty("pageSize", 10);
        jo.addProperty("type", type == 1 ? 0 : 1);
        HttpUtil.doPost("https://voice.example/voiceApi/room/getRoomUserList", jo.toString(), new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                // There is no null check here, so getView() and getActivity_() must both be
                // non-null when the reply arrives.
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RoomUserListBean bean = HttpUtil.parseData(result, RoomUserListBean.class);
                        RoomUserListBean.PageBean pageBean = bean.getData();
                        // Only the data page is passed on. The rest of the response bean is not
                        // read.
                        getView().refreshUsers(pageBean);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(msg);
                        // The failure path ends the view's refresh state itself. On success that
                        // is left to refreshUsers.
                        getView().finishFresh();
                    }
                });
            }
        });
    }

    @Override
    public void onStart() {

    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }
}
