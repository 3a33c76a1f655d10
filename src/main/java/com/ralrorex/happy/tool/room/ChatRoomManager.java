package com.ralrorex.happy.tool.room;

import android.app.Activity;
import android.text.TextUtils;

import com.ralrorex.happy.network.bean.user.UploadFileResponse;
import com.ralrorex.happy.network.socket.SocketInteractionBean;
import com.ralrorex.happy.network.socket.SocketRoomChatBean;
import com.ralrorex.happy.network.socket.SocketRoomUpMic;
import com.ralrorex.happy.socketmanager.WebSocketRoomAndChatClient;
import com.ralrorex.happy.socketmanager.WsManagerRoomAndChat;
import com.ralrorex.live.proto.c10002msg.C10002;
import com.ralrorex.live.proto.c20001msg.C20001;
import com.ralrorex.live.proto.c20002msg.C20002;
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

    // ---- chat messages (channel 10002) and call state (30000), used by the chat screens ----

    public static final int CHANNEL_CHAT = 10002;
    public static final int CHANNEL_CALL = 30000;

    /** Chat message types sent from here: text, emoticon and game invitation. */
    public static final int CHAT_TYPE_TEXT = 0;
    public static final int CHAT_TYPE_EMOJI = 1;
    public static final int CHAT_TYPE_GAME = 5;

    private static C10002.C100021c2s.Builder chatMessage(int sort, int chatId, int messageType, String messageId) {
        C10002.C100021c2s.Builder builder = C10002.C100021c2s.newBuilder().setSort(sort)
                .setMessageType(messageType).setMessageId(messageId == null ? "" : messageId);
        return sort == 2 ? builder.setGroupId(chatId) : builder.setTargetId(chatId);
    }

    /**
     * Joins a chat (10002/0): sort 1 with the friend's id, sort 2 with the group's id. The server
     * answers with both sides' user info (chatEnter).
     */
    public static void chatEnter(int sort, int chatId) {
        C10002.C100020c2s.Builder builder = C10002.C100020c2s.newBuilder().setSort(sort);
        send(CHANNEL_CHAT, 0, (sort == 2 ? builder.setGroupId(chatId) : builder.setTargetId(chatId)).build());
    }

    /**
     * A text to a chat (10002/1); the server answers chatSendResult and pushes it to the chat's
     * members, me included (chatMessageReceiver). False when the socket is closed.
     */
    public static boolean sendText(int sort, int chatId, String text, String messageId) {
        return send(CHANNEL_CHAT, 1, chatMessage(sort, chatId, CHAT_TYPE_TEXT, messageId).setMessage(text).build());
    }

    /** An emoticon to a chat (10002/1). */
    public static boolean sendEmoji(int sort, int chatId, String emName, String animUrl, String messageId) {
        C10002.ESEmojiInfo emoji = C10002.ESEmojiInfo.newBuilder().setEmName(emName == null ? "" : emName)
                .setAnimURL(animUrl == null ? "" : animUrl).build();
        return send(CHANNEL_CHAT, 1, chatMessage(sort, chatId, CHAT_TYPE_EMOJI, messageId).setEmojiInfo(emoji).build());
    }

    /** A game invitation to a chat (10002/1), pending for 60 s. */
    public static boolean sendGameInvite(int sort, int chatId, int gameCode, int inviteSort, String title, String imageUrl, String messageId) {
        C10002.ESInviteInfo invite = C10002.ESInviteInfo.newBuilder().setGameCode(gameCode).setSort(inviteSort)
                .setInviteTitle(title == null ? "" : title).setInviteImageURL(imageUrl == null ? "" : imageUrl).build();
        return send(CHANNEL_CHAT, 1, chatMessage(sort, chatId, CHAT_TYPE_GAME, messageId).setInviteInfo(invite).build());
    }

    /** I played a voice message of userId's (type 1): it is marked read for its sender (10002/7). */
    public static void readAudio(int type, String userId, int recordId) {
        send(CHANNEL_CHAT, 7, C10002.C100027c2s.newBuilder().setType(type).setTargetId(id(userId)).setRecordId(recordId).build());
    }

    /** I accept userId's game invitation messageId (10002/6); both sides get the game room. */
    public static void accectGame(String messageId, int userId, int gameCode, int recordId) {
        send(CHANNEL_CHAT, 6, C10002.C100026c2s.newBuilder().setMessageId(messageId == null ? "" : messageId)
                .setUserId(userId).setGameCode(gameCode).setRecordId(recordId).build());
    }

    /** I accept the match invitation of record recordId (10002/9). */
    public static void accectGameMore(int recordId) {
        send(CHANNEL_CHAT, 9, C10002.C100029c2s.newBuilder().setRecordId(recordId).build());
    }

    /** An action on the order card of record recordId with userId (10002/16). */
    public static void chatOrderOp(int recordId, int userId, String orderNo, int op) {
        send(CHANNEL_CHAT, 16, C10002.C1000216c2s.newBuilder().setRecordId(recordId).setTargetId(userId)
                .setOrderNo(orderNo == null ? "" : orderNo).setOp(op).build());
    }

    /** My state in the voice call with userId (30000/1). */
    public static void callState(int userId, int state, long phoneRoomId) {
        send(CHANNEL_CALL, 1, C30000.C300001c2s.newBuilder().setToUserId(userId).setState(state)
                .setPhoneRoomId(phoneRoomId).build());
    }

    // ---- room messages (channels 20001 and 20002), used by the voice room ----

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

    /** The same, with the ids as the role request carries them. */
    public static void managerAddDelete(String roomId, String targetUserId, String targetNickName, int role, int type) {
        managerAddDelete(id(roomId), id(targetUserId), targetNickName, role, type);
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
}
