package com.ralrorex.happy.tool.room;

import android.text.TextUtils;

import com.ralrorex.happy.socketmanager.WebSocketRoomAndChatClient;
import com.ralrorex.happy.socketmanager.WsManagerRoomAndChat;
import com.ralrorex.live.proto.c10002msg.C10002;
import com.ralrorex.live.proto.c30000msg.C30000;
import com.google.protobuf.MessageLite;
import com.module.tools.util.Logger;
import com.module.tools.util.SharedPreferenceUtil;

import io.netty.buffer.ByteBuf;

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
}
