package com.ralrorex.happy.tools;

import android.app.Activity;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseStringCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.Logger;
import com.module.tools.util.ToastUtil;

/**
 * The way into a voice room from other screens (friends list, profile, rankings, a shared room
 * in chat). Returning to the room the user is already in opens it again at once; any other room
 * is first asked for entry (/voiceApi/room/in), and the server's refusal is shown as a toast.
 */
public class RoomInManager {

    public static RoomInManager mRoomInManager;
    private final Activity mActivity;

    public RoomInManager(Activity activity) {
        mActivity = activity;
    }

    public static RoomInManager getInstance(Activity activity) {
        mRoomInManager = new RoomInManager(activity);
        return mRoomInManager;
    }

    /**
     * @param className the calling screen, for the log
     * @param roomId    the room to enter
     * @param object    the caller's list position, or null
     */
    public void attemptEnterRoom(String className, final int roomId, Object object) {
        Logger.d("attemptEnterRoom from " + className + " room " + roomId);
        if (roomId <= 0) {
            return;
        }
        if (NewRoomManager.getInstance().isLive() && NewRoomManager.getInstance().getRoomId().equals(String.valueOf(roomId))) {
            NewRoomManager.getInstance().jumpToRoom(mActivity, roomId, false);
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("roomId", roomId);
        jsonObject.addProperty("password", "");
        HttpUtil.doPost(HttpUtil.ROOMIN, jsonObject.toString(), new BaseStringCallback() {
            @Override
            public void onSuccess(String result) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NewRoomManager.getInstance().jumpToRoom(mActivity, roomId, false);
                    }
                });
            }

            @Override
            public void onFailure(int code, final String msg) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(msg);
                    }
                });
            }
        });
    }
}
