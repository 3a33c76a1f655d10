package com.ralrorex.happy.order;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

/**
 * The other user's app on the chat socket, as bare frames: out int channel, short child, long
 * userId, long 1 and the body; in int channel, short child and the body.
 */
class RawChatSocket extends WebSocketClient {
    final long userId;
    final List<byte[]> frames = new CopyOnWriteArrayList<>();

    RawChatSocket(long userId) throws Exception {
        super(URI.create("wss://game.example/visit"));
        this.userId = userId;
        setSocketFactory(SSLContext.getDefault().getSocketFactory());
        connectBlocking();
        send(10000, 0, new byte[0]);
        OrderTestUsers.waitFor(() -> received(10000, 1) != null);
    }

    void send(int channel, int child, byte[] body) {
        ByteBuffer buf = ByteBuffer.allocate(22 + body.length);
        buf.putInt(channel).putShort((short) child).putLong(userId).putLong(1).put(body).flip();
        send(buf);
    }

    /** The body of the last frame of channel/child received, or null. */
    byte[] received(int channel, int child) {
        byte[] found = null;
        for (byte[] f : frames) {
            ByteBuffer b = ByteBuffer.wrap(f);
            if (b.getInt() == channel && b.getShort() == child) {
                found = Arrays.copyOfRange(f, 6, f.length);
            }
        }
        return found;
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        byte[] f = new byte[bytes.remaining()];
        bytes.get(f);
        frames.add(f);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
        ex.printStackTrace();
    }
}
