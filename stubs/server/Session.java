// Stands in for the app's backend (not reachable here): one socket connection and the user that
// logged in on it.
package server;

import com.google.protobuf.MessageLite;

import org.java_websocket.WebSocket;

import java.nio.ByteBuffer;

public class Session {
    public final WebSocket conn;
    /** Sockets.ROOM or Sockets.GAME. */
    public final String path;
    /** 0 until the login frame is accepted. */
    public long userId;
    long lastSeen = System.currentTimeMillis();
    boolean checkSent;

    Session(WebSocket conn, String path) {
        this.conn = conn;
        this.path = path;
    }

    /** A frame to the app: int channel, short child, then the body (none when null). */
    public void send(int channel, int child, MessageLite body) {
        byte[] bytes = body == null ? new byte[0] : body.toByteArray();
        ByteBuffer buf = ByteBuffer.allocate(6 + bytes.length);
        buf.putInt(channel).putShort((short) child).put(bytes).flip();
        if (conn.isOpen()) {
            conn.send(buf);
        }
    }
}
