package com.ralrorex.happy.tool.game;

import android.text.TextUtils;

import com.ralrorex.happy.base.BaseApplication;
import com.ralrorex.happy.socketmanager.WebSocketSocialGameClient;
import com.ralrorex.happy.socketmanager.WsManagerGameSocket;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.live.proto.m20000msg.M20000;
import com.ralrorex.live.proto.m20001msg.M20001;
import com.google.protobuf.MessageLite;

import io.netty.buffer.ByteBuf;

/**
 * Messages sent on the game socket: the header of WebSocketSocialGameClient.setGameSocketHeader,
 * then the protobuf body. Nothing is sent while the socket is closed or no user id is stored.
 */
public class GameMessageManager {

    /**
     * 20000/1: logs the user in on the game socket with the profile the games show; the answer
     * is M200001S2C.
     */
    public static void login(String thumbIconUrl, String nickName, int sex, int level, String province, String city) {
        send(20000, 1, M20000.M200001C2S.newBuilder()
                .setThumbIconURL(TextUtils.isEmpty(thumbIconUrl) ? "" : thumbIconUrl)
                .setNickName(TextUtils.isEmpty(nickName) ? "" : nickName)
                .setSex(sex)
                .setLevel(level)
                .setProvince(TextUtils.isEmpty(province) ? "" : province)
                .setCity(TextUtils.isEmpty(city) ? "" : city)
                .build());
    }

    /**
     * 20001/3: joins room roomId of game gameCode; the answer (M200013S2C) reaches the socket
     * listener's startGameResult.
     */
    public static void joinRoom(int gameCode, int roomId) {
        send(20001, 3, M20001.M200013C2S.newBuilder().setRoomId(roomId).setGameCode(gameCode).build());
    }

    private static void send(int channel, int child, MessageLite body) {
        WebSocketSocialGameClient ws = WsManagerGameSocket.getInstance().ws;
        String userId = SharedPreferenceUtils.getInstance(BaseApplication.getInstance()).getString("user_id");
        if (ws == null || !ws.isOpen() || TextUtils.isEmpty(userId)) {
            return;
        }
        ByteBuf buf = ws.setGameSocketHeader(channel, child, userId);
        buf.writeBytes(body.toByteArray());
        ws.send(StringUtils.changeReadableByteBuf(buf));
    }
}
