/*
 * A bottom popup that shares the current room to WeChat. onCreate sets the title and wires three
 * buttons: friends chat, Moments and cancel. share builds a web-page message that links to
 * SHARE_URL with the room and user ids. It titles the message with the current room's name, sends
 * it through the WeChat API and closes the popup.
 */
package com.ralrorex.happy.dialog;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.network.bean.RoomInfoBean;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.wxapi.WXManager;
import com.lxj.xpopup.core.BottomPopupView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * Sharing a room with WeChat friends or to WeChat Moments: a link to the share page naming the
 * room and the user who shares it.
 */
public class GameShareDialog extends BottomPopupView {

    /**
     * These ids are fixed when the popup is built, and every link it sends names them.
     */
    private final int roomId;
    private final int userId;

    public GameShareDialog(@NonNull Activity activity, int roomId, int userId) {
        super(activity);
        this.roomId = roomId;
        this.userId = userId;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_room_share;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.room_share);
        findViewById(R.id.tv_share_wechat).setOnClickListener(v -> share(SendMessageToWX.Req.WXSceneSession));
        findViewById(R.id.tv_share_moments).setOnClickListener(v -> share(SendMessageToWX.Req.WXSceneTimeline));
        findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());
    }

    /** The room's link, sent to WeChat; without WeChat on the device nothing is sent. */
    private void share(int scene) {
        // Without WeChat installed, the user sees a toast and the popup stays open.
        if (!WXManager.isWXAppInstalled()) {
            ToastUtil.show(getContext().getString(R.string.room_share_no_wechat));
            return;
        }
        // For roomId 12 and userId 34, the link is SHARE_URL followed by "?roomId=12&userId=34".
        WXWebpageObject page = new WXWebpageObject(HttpUtil.SHARE_URL + "?roomId=" + roomId + "&userId=" + userId);
        WXMediaMessage message = new WXMediaMessage(page);
        RoomInfoBean room = NewRoomManager.getInstance().getCurrentRoomInfo();
        // If no room is current, the generic share title is used instead of a room name.
        message.title = room == null ? getContext().getString(R.string.room_share) : room.getName();
        message.description = getContext().getString(R.string.room_share_description);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The tag joins the room id and the current time in milliseconds, for example "room12_"
        // plus the time, so repeated shares get distinct tags.
        req.transaction = "room" + roomId + "_" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        WXManager.getApi().sendReq(req);
        // The popup closes only after the request has been handed to the API.
        dismiss();
    }
}
