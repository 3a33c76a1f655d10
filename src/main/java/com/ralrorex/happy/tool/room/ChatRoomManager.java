package com.ralrorex.happy.tool.room;

import android.app.Activity;
import android.text.TextUtils;

import com.ralrorex.happy.network.bean.user.UploadFileResponse;
import com.ralrorex.happy.network.socket.SocketInteractionBean;
import com.ralrorex.happy.network.socket.SocketRoomChatBean;
import com.ralrorex.happy.network.socket.SocketRoomUpMic;
import com.ralrorex.happy.socketmanager.WebSocketRoomAndChatClient;
import com.ralrorex.happy.socketmanager.WsManagerRoomAndChat;
import com.ralrorex.live.proto.c20001msg.C20001;
import com.ralrorex.live.proto.c20002msg.C20002;
import com.ralrorex.live.proto.c10002msg.C10002;
import com.ralrorex.live.proto.c30000msg.C30000;
import com.google.gson.JsonObject;
import com.google.protobuf.MessageLite;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.network.UploadCallback;
import com.module.tools.util.Logger;
import com.module.tools.util.SharedPreferenceUtil;
import com.module.tools.util.ToastUtil;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import org.java_websocket.exceptions.WebsocketNotConnectedException;

/**
 * Builds and sends the app's messages on the room-and-chat socket: each is the 22-byte header of
 * WebSocketRoomAndChatClient.setSocketHeader followed by a protobuf body. Room messages use
 * channel 20001 (presence, chat, seats) and 20002 (faces, interactions, mic invitations); the
 * child number is the same as that of the push the server answers with. A message sent while the
 * socket is closed is dropped.
 */
public class ChatRoomManager {

    public static final int CHANNEL_LOGIN = 10000;
    public static final int CHANNEL_ROOM = 20001;
    public static final int CHANNEL_ROOM_EXTRA = 20002;

    /** Room chat message types sent from here: text and picture. */
    public static final int MESSAGE_TYPE_TEXT = 0;
    public static final int MESSAGE_TYPE_PIC = 2;
    /** The local first row of a room's chat: the room rules. */
    public static final int MESSAGE_TYPE_INFO = 80;

    /**
     * Sends header + body; false when the socket is not open.
     */
    static boolean send(int channel, int child, MessageLite body) {
        WebSocketRoomAndChatClient ws = WsManagerRoomAndChat.getInstance().ws;
        String userId = SharedPreferenceUtil.getString("user_id");
        if (ws == null || !ws.isOpen() || TextUtils.isEmpty(userId)) {
            Logger.e("room socket closed, dropped " + channel + "/" + child);
            return false;
        }
        ByteBuf buf = ws.setSocketHeader(channel, child, userId);
        if (body != null) {
            buf.writeBytes(body.toByteArray());
        }
        byte[] frame = new byte[buf.readableBytes()];
        buf.readBytes(frame);
        try {
            ws.send(frame);
            return true;
        } catch (WebsocketNotConnectedException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static long id(String number) {
        try {
            return Long.parseLong(number);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Logs the connection's user in again after the socket opened; the server answers 10000/1.
     */
    public static void login() {
        send(CHANNEL_LOGIN, 0, null);
    }

    /** I entered the room (20001/1); everyone in it is told. */
    public static void enterRoomMessage(String roomId) {
        send(CHANNEL_ROOM, 1, C20001.C200011c2s.newBuilder().setRoomId(id(roomId)).build());
    }

    /** The owner opened the room for broadcasting; it counts as entering it. */
    public static void openBrocast(String roomId) {
        send(CHANNEL_ROOM, 1, C20001.C200011c2s.newBuilder().setRoomId(id(roomId)).setOpen(1).build());
    }

    /** I left the room (20001/8); my seat is freed and the others are told. */
    public static void leavelRoom(String roomId) {
        send(CHANNEL_ROOM, 8, C20001.C200018c2s.newBuilder().setRoomId(id(roomId)).build());
    }

    /**
     * A text to the public screen (20001/3). The server answers the sender with 20001/2 carrying
     * messageId and pushes the line to everyone as 20001/3.
     */
    public static void sendText(String roomId, String text, String messageId) {
        send(CHANNEL_ROOM, 3, C20001.C200013c2s.newBuilder().setRoomId(id(roomId)).setMessage(text)
                .setMessageType(MESSAGE_TYPE_TEXT).setMessageId(messageId).build());
    }

    /**
     * A picture to the public screen: the file is uploaded first, then sent as a picture message
     * with the stored address. A failed upload is shown as a toast.
     */
    public static void sendPicRoom(final Activity activity, String path, final String roomId, final String messageId) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("folder", "room");
        HttpUtil.doUploadFile(HttpUtil.HOST_VOICE + "/manageApi/files/uploadFile", jsonObject.toString(), path, new UploadCallback() {
            @Override
            public void onSuccess(String body) {
                UploadFileResponse response = JsonUtil.getBean(body, UploadFileResponse.class);
                if (response == null || response.data == null) {
                    return;
                }
                C20001.ESRImageInfo imageInfo = C20001.ESRImageInfo.newBuilder()
                        .setImageURL(response.data.getPicUrl())
                        .setLitimg(TextUtils.isEmpty(response.data.getLittlePicUrl()) ? response.data.getPicUrl() : response.data.getLittlePicUrl())
                        .setImageFile(TextUtils.isEmpty(response.data.getPicNewName()) ? "" : response.data.getPicNewName())
                        .build();
                send(CHANNEL_ROOM, 3, C20001.C200013c2s.newBuilder().setRoomId(id(roomId)).setMessage("")
                        .setMessageType(MESSAGE_TYPE_PIC).setMessageId(messageId).addImageInfo(imageInfo).build());
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtil.show(message);
            }
        });
    }

    /** An interaction from one user to a seated one (20002/4), played for everyone. */
    public static void sendInterAction(SocketInteractionBean bean, String roomId) {
        send(CHANNEL_ROOM_EXTRA, 4, C20002.C200024c2s.newBuilder().setRoomId(id(roomId))
                .setFaceName(bean.faceName == null ? "" : bean.faceName)
                .setFromUserId(bean.fromUserId).setToUserId(bean.toUserId)
                .setMoveAnimToLeft(bean.moveAnimToLeft == null ? "" : bean.moveAnimToLeft)
                .setMoveAnimToRight(bean.moveAnimToRight == null ? "" : bean.moveAnimToRight)
                .setEndAnimToLeft(bean.endAnimToLeft == null ? "" : bean.endAnimToLeft)
                .setEndAnimToRight(bean.endAnimToRight == null ? "" : bean.endAnimToRight).build());
    }

    /** A face on my seat (20002/3); dice and lottery faces get their number from the server. */
    public static void sendEnjoy(String roomId, int faceType) {
        send(CHANNEL_ROOM_EXTRA, 3, C20002.C200023c2s.newBuilder().setRoomId(id(roomId)).setFaceType(faceType).build());
    }

    /** The seats changed by my seat request (20001/5); everyone reloads the seats. */
    public static void updateMicStatus(int roomId, int userId, int targetUserId) {
        send(CHANNEL_ROOM, 5, C20001.C200015c2s.newBuilder().setRoomId(roomId).setTargetUserId(targetUserId).build());
    }

    /** A seat's state changed (20001/5). */
    public static void updateRoomSeatMessage(int roomId, int seatNo) {
        send(CHANNEL_ROOM, 5, C20001.C200015c2s.newBuilder().setRoomId(roomId).setSeatId(seatNo).build());
    }

    /** The room's data changed (20001/4); everyone reloads the room info. */
    public static void updateRoomInfo(int roomId) {
        send(CHANNEL_ROOM, 4, C20001.C200014c2s.newBuilder().setRoomId(roomId).build());
    }

    /** The mic queue changed (20001/9); everyone reloads it. */
    public static void updateRoomQueueMc(int roomId) {
        send(CHANNEL_ROOM, 9, C20001.C200019c2s.newBuilder().setRoomId(roomId).build());
    }

    /**
     * A host put a user on or off a seat (20002/10): a user invited on is asked (20002/10 to
     * them), a change already made reaches everyone as a seat change.
     */
    public static void sendUpOrDownMC(String targetUserId, String roomId) {
        send(CHANNEL_ROOM_EXTRA, 10, C20002.C2000210c2s.newBuilder().setRoomId(id(roomId)).setTargetUserId(id(targetUserId)).build());
    }

    /**
     * My answer to a host's invitation to a seat (20002/11), agree 1 or 0; the host is told.
     */
    public static void roomUpMicAgree(SocketRoomUpMic upMic, int agree) {
        send(CHANNEL_ROOM_EXTRA, 11, C20002.C2000211c2s.newBuilder().setSendUserId(upMic.sendUserId)
                .setSeatId(upMic.seatId).setAgree(agree).build());
    }

    /** My voice level, for the speaking marks of the others (20002/6). */
    public static void sendAudio(int roomId, int userId, int volume) {
        send(CHANNEL_ROOM_EXTRA, 6, C20002.C200026c2s.newBuilder().setRoomId(roomId).setUserId(userId).setVolume(volume).build());
    }

    /** A PK vote was cast (20002/15); everyone reloads the PK state. */
    public static void sendPkPollMessage(String roomId, int targetUserId, int poll, int type) {
        send(CHANNEL_ROOM_EXTRA, 15, C20002.C2000215c2s.newBuilder().setRoomId(id(roomId)).setTargetUserId(targetUserId)
                .setPoll(poll).setType(type).build());
    }

    /** A manager was added (type 1) or removed (type 0) (20002/9). */
    public static void managerAddDelete(long roomId, long targetUserId, String targetNickName, int role, int type) {
        send(CHANNEL_ROOM_EXTRA, 9, C20002.C200029c2s.newBuilder().setRoomId(roomId).setTargetUserId(targetUserId)
                .setTargetNickName(targetNickName == null ? "" : targetNickName).setRole(role).setType(type).build());
    }

    /** The room's accompaniment stopped (20002/5). */
    public static void pauseAudioAccompany(String roomId, String iconUrl, String musicName) {
        send(CHANNEL_ROOM_EXTRA, 5, C20002.C200025c2s.newBuilder().setRoomId(id(roomId))
                .setIconURL(iconUrl == null ? "" : iconUrl).setMusicName(musicName == null ? "" : musicName).build());
    }

    /**
     * The first rows of a room's chat, made locally: the room rules.
     */
    public static List<SocketRoomChatBean> getInitMessages(String roomId, String agreement) {
        List<SocketRoomChatBean> list = new ArrayList<>();
        SocketRoomChatBean bean = new SocketRoomChatBean();
        bean.setRoomId(roomId);
        bean.setMessage(agreement);
        bean.setMessageType(MESSAGE_TYPE_INFO);
        list.add(bean);
        return list;
    }

    /**
     * The companion's step on a chat order (10002/16): op 1 accepts, 2 refuses, 3 finishes. The
     * server answers both users with 10002/16 carrying the order's new status.
     */
    public static void chatOrderOp(long recordId, int targetId, String orderNo, int op) {
        send(10002, 16, C10002.C1000216c2s.newBuilder().setRecordId(recordId).setTargetId(targetId)
                .setOrderNo(orderNo == null ? "" : orderNo).setOp(op).build());
    }

    /**
     * My state of the voice call with userId (30000/1): 1 answered, 2 refused, 4 hung up. The
     * server pushes it to that user as a CallState.
     */
    public static void callState(int userId, int state, long phoneRoomId) {
        send(30000, 1, C30000.C300001c2s.newBuilder().setToUserId(userId).setState(state).setPhoneRoomId(phoneRoomId).build());
    }
}
