// Stands in for the app's backend (not reachable here): the socket side, one WSS server for both of
// the app's sockets, the room-and-chat socket (/visit) and the game socket (/online). Each
// connection keeps the user of its login frame; areas add their frames with on(...).
package server;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.ralrorex.live.proto.m20000msg.M20000;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

public class Sockets extends WebSocketServer {

    public interface FrameHandler {
        void handle(Session session, Frame frame) throws Exception;
    }

    public static final String ROOM = "/visit";
    public static final String GAME = "/online";
    /** A room connection silent this long gets a keep-alive check (10000/3); one silent three times as long is closed. */
    static final long IDLE_MILLIS = Long.getLong("server.idleSeconds", 30) * 1000;

    private final Store store;
    private final Map<String, FrameHandler> handlers = new HashMap<>();
    private final List<Session> sessions = new ArrayList<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    public Sockets(InetSocketAddress address, Store store) {
        super(address);
        this.store = store;
        setReuseAddr(true);
        on(ROOM, 10000, 0, this::roomLogin);
        on(GAME, 20000, 0, this::gameHeartbeat);
        on(GAME, 20000, 1, this::gameLogin);
    }

    /** Frames of channel/child on the socket path; handled with the Store's lock held. */
    public void on(String path, int channel, int child, FrameHandler handler) {
        if (handlers.put(path + " " + channel + "/" + child, handler) != null) {
            throw new IllegalStateException("two handlers for " + path + " " + channel + "/" + child);
        }
    }

    /** The logged-in connections of a user on path (Sockets.ROOM or GAME), e.g. to push a frame to. */
    public List<Session> sessions(long userId, String path) {
        List<Session> found = new ArrayList<>();
        for (Session s : sessions) {
            if (s.userId == userId && s.path.equals(path)) {
                found.add(s);
            }
        }
        return found;
    }

    /** Pushes a frame to every logged-in room connection, e.g. the server-wide notices (10004). */
    public void pushAll(int channel, int child, MessageLite body) {
        for (Session s : sessions) {
            if (s.userId != 0 && s.path.equals(ROOM)) {
                s.send(channel, child, body);
            }
        }
    }

    /**
     * Login and heartbeat of the room socket, a header-only 10000/0. The first one on a connection
     * logs its user in (10000/1) and tells any other room connection of that user that it was
     * logged in elsewhere (10000/2); an unknown user gets 10000/2. Every accepted one is answered
     * with 10000/0, which starts or keeps the app's heartbeat.
     */
    private void roomLogin(Session session, Frame frame) {
        User user = store.user(frame.userId);
        if (user == null) {
            session.send(10000, 2, null);
            return;
        }
        if (session.userId != user.id) {
            for (Session other : sessions(user.id, ROOM)) {
                other.send(10000, 2, null);
                other.conn.close();
            }
            session.userId = user.id;
            session.send(10000, 1, null);
        }
        session.send(10000, 0, null);
    }

    /**
     * Heartbeat of the game socket, header-only 20000/0, answered with 20000/0; the first one on a
     * connection of a known user keeps that user.
     */
    private void gameHeartbeat(Session session, Frame frame) {
        if (session.userId == 0 && store.user(frame.userId) != null) {
            session.userId = frame.userId;
        }
        session.send(20000, 0, null);
    }

    /**
     * Login of the game socket, 20000/1 with the app's profile (M200001C2S): result 0 and the
     * connection keeps the user; result 1 for an unknown user or an unreadable body.
     */
    private void gameLogin(Session session, Frame frame) {
        int result = 1;
        try {
            frame.parse(M20000.M200001C2S.parser());
            if (store.user(frame.userId) != null) {
                session.userId = frame.userId;
                result = 0;
            }
        } catch (InvalidProtocolBufferException e) {
            System.out.println("game login body unreadable: " + e);
        }
        session.send(20000, 1, M20000.M200001S2C.newBuilder().setResult(result).build());
    }

    /** Starts listening with TLS; returns once bound, or throws what kept it from binding. */
    void start(SSLContext ssl) throws Exception {
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl));
        start();
        started.await();
        if (startError != null) {
            throw startError;
        }
        ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "keep-alive");
            t.setDaemon(true);
            return t;
        });
        timer.scheduleWithFixedDelay(this::checkIdle, 1, 1, TimeUnit.SECONDS);
    }

    private void checkIdle() {
        synchronized (store) {
            long now = System.currentTimeMillis();
            for (Session s : new ArrayList<>(sessions)) {
                long idle = now - s.lastSeen;
                if (idle > 3 * IDLE_MILLIS) {
                    s.conn.close();
                } else if (idle > IDLE_MILLIS && !s.checkSent && ROOM.equals(s.path) && s.userId != 0) {
                    s.checkSent = true;
                    s.send(10000, 3, null);
                }
            }
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor().replaceFirst("\\?.*", "");
        if (!ROOM.equals(path) && !GAME.equals(path)) {
            conn.close(1008, "unknown path " + path);
            return;
        }
        Session session = new Session(conn, path);
        conn.setAttachment(session);
        synchronized (store) {
            sessions.add(session);
        }
        System.out.println("socket open " + path + " Xs_User_Id=" + handshake.getFieldValue("Xs_User_Id"));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        System.out.println("socket text ignored: " + message);
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        Session session = conn.getAttachment();
        Frame frame = Frame.read(bytes);
        if (session == null || frame == null) {
            return;
        }
        synchronized (store) {
            session.lastSeen = System.currentTimeMillis();
            session.checkSent = false;
            FrameHandler handler = handlers.get(session.path + " " + frame.channel + "/" + frame.child);
            System.out.println("socket " + session.path + " " + frame + (handler == null ? " (no handler)" : ""));
            if (handler == null) {
                return;
            }
            try {
                handler.handle(session, frame);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (store) {
            sessions.remove((Session) conn.getAttachment());
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            // the server itself failed, e.g. it could not bind
            startError = ex;
            started.countDown();
        } else {
            ex.printStackTrace();
        }
    }
}
