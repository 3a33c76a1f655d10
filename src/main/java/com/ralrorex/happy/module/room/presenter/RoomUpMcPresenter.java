/*
 * Fetches one page of a room's user list for a given type. It hands either the parsed result or
 * the failure message to the contract view on that view's activity UI thread. It has no lifecycle
 * base class and holds only the view passed to its constructor.
 */
package com.ralrorex.happy.module.room.presenter;

import com.ralrorex.happy.module.room.contract.RoomUpMcContract;
import com.ralrorex.happy.network.bean.RoomUserListBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;

public class RoomUpMcPresenter implements RoomUpMcContract.Presenter {

    private RoomUpMcContract.View mView;

    public RoomUpMcPresenter(RoomUpMcContract.View mView) {
        this.mView = mView;
    }

    /**
     * roomId is sent as a string, and type, page number and page size are passed through
     * unchanged. There is no null check before runOnUiThread, so mView.getActivity() must still
     * return an activity when the reply arrives.
     */
    @Override
    public void roomUserList(String userId, String roomId, int type, int pageNum, int pageSize) {
        JsonObject jo = new JsonObject();
        jo.addProperty("roomId", roomId);
        jo.addProperty("type", type);
        jo.addProperty("pageNum", pageNum);
        jo.addProperty("pageSize", pageSize);
        HttpUtil.doPost("https://voice.example/voiceApi/room/getRoomUserList", jo.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing happens on the UI thread, and the bean reaches the view without
                        // a check of its result code.
                        RoomUserListBean bean = HttpUtil.parseData(result, RoomUserListBean.class);
                        mView.roomUserListSuccess(bean);
                    }
                });
            }

            @Override
            public void onFailure(String message) {
                mView.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.roomUserListFail(message);
                    }
                });
            }
        });
    }
}
