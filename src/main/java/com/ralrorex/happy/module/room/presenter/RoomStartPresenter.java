/*
 * Drives the room creation screen. onCreate immediately fetches the available room types and
 * reports either the list or an error to the view. startRoom posts the chosen name and type. On
 * success it jumps into the newly created room and finishes this screen. Each callback first
 * checks that the view and its activity still exist, so replies arriving after the screen has
 * closed are dropped.
 */
package com.ralrorex.happy.module.room.presenter;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.view.IViewRoomStart;
import com.ralrorex.happy.network.bean.RoomCreateBean;
import com.ralrorex.happy.network.bean.RoomThemeBean;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

public class RoomStartPresenter extends ProgressPresenter<IViewRoomStart> {

    public String roomBg;

    public RoomStartPresenter(AppCompatActivity mContext, IViewRoomStart mView) {
        super(mContext, mView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        getRoomType();
    }

    private void getRoomType() {
        JsonObject jo = new JsonObject();
        jo.addProperty("userId", UserCache.userId);
        // Only the user id is sent. The reply becomes a RoomThemeBean that carries the server's
        // result code.
        HttpUtil.doPost("https://voice.example/voiceApi/room/getTypes", jo.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(final String result) {
                if (getView() == null || getView().getActivity_() == null) return;
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RoomThemeBean roomThemeBean = HttpUtil.parseData(result, RoomThemeBean.class);
                        // A reply can reach onSuccess and still carry a nonzero code. That case
                        // goes to roomThemeFail with the server message, the same method that
                        // transport failures reach.
                        if (roomThemeBean.getCode() != 0) {
                            getView().roomThemeFail(roomThemeBean.getMsg());
                            return;
                        }
                        getView().roomThemeSuccess(roomThemeBean);
                    }
                });
            }

            @Override
            public void onFailure(int code, final String message) {
                if (getView() == null || getView().getActivity_() == null) return;
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().roomThemeFail(message);
                    }
                });
            }
        });
    }

    /**
     * The roomPic argument is sent as the roomType field. The name is passed through without
     * checks.
     */
    public void startRoom(String roomName, int roomPic) {
        JsonObject jo = new JsonObject();
        jo.addProperty("name", roomName);
        jo.addProperty("roomType", roomPic);
        HttpUtil.doPost("https://voice.example/voiceApi/room/save", jo.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                if (getView() == null || getView().getActivity_() == null) return;
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RoomCreateBean bean = HttpUtil.parseData(result, RoomCreateBean.class);
                        // The new room id arrives as a string and is parsed to an int, so a
                        // non-numeric id throws before the jump. This screen is then finished, so
                        // it is not left behind the room in the back stack.
                        NewRoomManager.getInstance().jumpToRoom(getContext(), Integer.parseInt(bean.getData().getRoomId()), true);
                        getView().getActivity_().finish();
                    }
                });
            }

            @Override
            public void onFailure(final String message) {
                if (getView() == null || getView().getActivity_() == null) return;
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(message);
                    }
                });
            }
        });
    }

    /**
     * Lifecycle hook left empty. The room types are requested from onCreate instead.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void doGetArgsFromIntent(Intent intent) {

    }
}
