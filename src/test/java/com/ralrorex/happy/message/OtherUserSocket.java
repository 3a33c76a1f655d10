package com.ralrorex.happy.message;

import com.google.protobuf.MessageLite;
import com.ralrorex.happy.base.BaseApplication;
import com.ralrorex.happy.network.socket.SocketChatEnterBean;
import com.ralrorex.happy.network.socket.SocketChatReceiverBean;
import com.ralrorex.happy.socketmanager.WebSocketRoomAndChatClient;
import com.ralrorex.live.proto.c10002msg.C10002;

import io.netty.buffer.ByteBuf;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The other side of a chat: a second user's room-and-chat socket (the app's client class),
 * recording the chat pushes it gets and sending chat frames as that user.
 */
class OtherUserSocket implements WebSocketRoomAndChatClient.onChatListener,
        WebSocketRoomAndChatClient.OnRoomAndChatLoginSuccess {

    final MessageTestUsers user;
    final WebSocketRoomAndChatClient client;
    final List<SocketChatReceiverBean> received = new CopyOnWriteArrayList<>();
    final List<String> gamesEntered = new CopyOnWriteArrayList<>();
    /** The service states of the order cards, as they change. */
    final List<Integer> orderStates = new CopyOnWriteArrayList<>();
    volatile boolean loggedIn;

    /** Connects and logs in as user (the client reads the stored user id, so user acts meanwhile). */
    OtherUserSocket(MessageTestUsers user) throws Exception {
        this.user = user;
        user.actAs();
        Map<String, String> headers = new HashMap<>();
        headers.put("Xs_User_Id", String.valueOf(user.id));
        // the app's client reads the stored user id, which is the app user's: this device's is its own
        client = new WebSocketRoomAndChatClient(BaseApplication.getInstance(), URI.create("wss://game.example/visit"), headers) {
            @Override
            public void initConnectSocket() {
                ByteBuf buf = setSocketHeader(10000, 0, String.valueOf(user.id));
                byte[] frame = new byte[buf.readableBytes()];
                buf.readBytes(frame);
                send(frame);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // not the app's socket: the app's reconnecting stays out of it
            }
        };
        client.setOnChatListener(this);
        client.setOnRoomAndChatLoginSuccess(this);
        client.connectBlocking();
        MessageTestUsers.waitFor(() -> loggedIn);
    }

    void send(int child, MessageLite body) {
        send(10002, child, body);
    }

    void send(int channel, int child, MessageLite body) {
        ByteBuf buf = client.setSocketHeader(channel, child, String.valueOf(user.id));
        buf.writeBytes(body.toByteArray());
        byte[] frame = new byte[buf.readableBytes()];
        buf.readBytes(frame);
        client.send(frame);
    }

    void sendText(int sort, long chatId, String text) {
        C10002.C100021c2s.Builder b = C10002.C100021c2s.newBuilder().setSort(sort).setMessage(text).setMessageId(text);
        send(1, (sort == 2 ? b.setGroupId(chatId) : b.setTargetId(chatId)).build());
    }

    boolean got(String text) {
        for (SocketChatReceiverBean bean : received) {
            if (text.equals(bean.getMessage())) {
                return true;
            }
        }
        return false;
    }

    void close() throws InterruptedException {
        client.closeBlocking();
    }

    @Override
    public void roomAndChatLoginSuccess() {
        loggedIn = true;
    }

    @Override
    public void chatMessageReceiver(SocketChatReceiverBean socketChatReceiverBean) {
        received.add(socketChatReceiverBean);
    }

    @Override
    public void chatGameReceiver(long roomId, int gameCode, String messageId) {
        gamesEntered.add(messageId);
    }

    @Override
    public void chatSendResult(int result, long recordId, String error) {
    }

    @Override
    public void chatEnter(SocketChatEnterBean socketChatEnterBean) {
    }

    @Override
    public void chatGameRecordId(int result, String error, long recordId) {
    }

    @Override
    public void chatGameEnter(C10002.C100025s2c s2c) {
    }

    @Override
    public void cancelGameMatch(List<Long> recordIdList) {
    }

    @Override
    public void chatGameEnterMore(long recordId) {
    }

    @Override
    public void chatMessageUpdate(long recordId, int orderStatus, int serviceStatus) {
        orderStates.add(serviceStatus);
    }
}
