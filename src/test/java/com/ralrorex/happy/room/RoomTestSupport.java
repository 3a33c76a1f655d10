package com.ralrorex.happy.room;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.protobuf.MessageLite;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.module.tools.util.SharedPreferenceUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseUserBase;
import com.ralrorex.happy.module.room.NewRoomManager;
import com.ralrorex.happy.module.room.RoomActivity;
import com.ralrorex.happy.network.bean.RoomCreateBean;
import com.ralrorex.happy.network.bean.VerifyCodeBean;
import com.ralrorex.happy.network.bean.VerifyCodeResponse;
import com.ralrorex.happy.socketmanager.WsManagerRoomAndChat;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * What the room tests share: a logged-in user of the app with its room socket open, and other
 * users on other devices (OtherUser), against the stand-in backend.
 */
class RoomTestSupport {

    static final String HOST = "https://api.voicechat.example";

    /** Logs a new user in as the login screen does; returns the user id. */
    static int logIn() throws Exception {
        String[] login = newLogin();
        SharedPreferenceUtil.saveString("login_token", login[0]);
        SharedPreferenceUtil.saveString("user_id", login[1]);
        UserCache.userId = Integer.parseInt(login[1]);
        UserCache.userInfo = HttpUtil.<HttpResponseUserBase>getResponse("/userApi/user/getBase",
                "{\"userId\":" + UserCache.userId + "}", HttpResponseUserBase.class).getDataBean();
        return UserCache.userId;
    }

    /** {token, userId, nickName} of a new account, registered as the login screen does. */
    static String[] newLogin() throws Exception {
        String phone = "86139" + (10000000 + new Random().nextInt(90000000));
        String name = "u" + phone.substring(phone.length() - 6);
        VerifyCodeBean sms = HttpUtil.doPost(HOST + "/userApi/login/sendSMS",
                "{\"phone\":\"" + phone + "\"}", VerifyCodeBean.class);
        // a new phone is not registered yet: the code verifies it, then it registers
        HttpUtil.doPost(HOST + "/userApi/login/loginWithSMS",
                "{\"phone\":\"" + phone + "\",\"code\":\"" + sms.getData() + "\"}", VerifyCodeResponse.class);
        VerifyCodeResponse login = HttpUtil.doPost(HOST + "/userApi/account/regist",
                "{\"registType\":0,\"phone\":\"" + phone + "\",\"user\":{\"nickName\":\"" + name + "\",\"sex\":1}}",
                VerifyCodeResponse.class);
        return new String[]{login.getData().getToken(), login.getData().getUserId(), name};
    }

    /** The logged-in user's own room, made as its owner makes it. */
    static int createRoom(String name) throws Exception {
        RoomCreateBean bean = HttpUtil.doPost(HOST + "/voiceApi/room/save",
                "{\"name\":\"" + name + "\",\"roomType\":1}", RoomCreateBean.class);
        return Integer.parseInt(bean.getData().getRoomId());
    }

    /** Opens the app's room-and-chat socket for the logged-in user, as the app does after login. */
    static void openRoomSocket() throws Exception {
        WsManagerRoomAndChat manager = WsManagerRoomAndChat.getInstance();
        manager.ws = null;
        manager.init();
        waitFor(() -> manager.ws.isOpen());
    }

    /** A fresh app state for the next test: no socket, no room. */
    static void reset() throws Exception {
        WsManagerRoomAndChat manager = WsManagerRoomAndChat.getInstance();
        if (manager.ws != null) {
            manager.ws.setOnRoomListener(null);
            manager.ws.closeBlocking();
            manager.ws = null;
        }
        Field instance = NewRoomManager.class.getDeclaredField("sRoomManager");
        instance.setAccessible(true);
        instance.set(null, null);
        Field saved = RoomActivity.class.getDeclaredField("hasSaveInstanceState");
        saved.setAccessible(true);
        saved.setBoolean(null, false);
        UserCache.role = 0;
    }

    /** The app's start for the logged-in user: its main screen, once that has opened the room socket. */
    static MainActivity openMain() throws Exception {
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> WsManagerRoomAndChat.getInstance().ws != null && WsManagerRoomAndChat.getInstance().ws.isOpen());
        return main;
    }

    /** Opens the room screen for roomId as the app does (open: the owner opens it) and waits until it shows the room. */
    static RoomActivity enterRoom(int roomId, boolean open) throws Exception {
        return enterRoom(roomIntent(roomId, open));
    }

    /** The controller of the room screen that enterRoom opened last. */
    static org.robolectric.android.controller.ActivityController<RoomActivity> lastRoom;

    static RoomActivity enterRoom(Intent intent) throws Exception {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        lastRoom = org.robolectric.Robolectric.buildActivity(RoomActivity.class, intent).setup();
        RoomActivity room = lastRoom.get();
        waitFor(() -> NewRoomManager.getInstance().getCurrentRoomInfo() != null && NewRoomManager.getInstance().isIncall);
        return room;
    }

    static Intent roomIntent(int roomId, boolean open) {
        return new Intent(RuntimeEnvironment.getApplication(), RoomActivity.class)
                .putExtra(RoomActivity.EXTRA_ROOM_ID, roomId)
                .putExtra(RoomActivity.EXTRA_OPEN, open);
    }

    /** The content of the popup window shown last. */
    static View latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Measures and lays out view on a 480 px wide screen, so that lists bind their rows. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    /** Taps the middle banner's page of index page (the server's order: bottle, star, wheel, treasure, activity). */
    static void tapBanner(RoomActivity room, int page) throws Exception {
        ViewGroup banner = room.findViewById(R.id.banner_active);
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        pager.setCurrentItem(page, false);
        View[] shown = new View[1];
        waitFor(() -> {
            layOut(banner);
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    shown[0] = pager.getChildAt(i);
                }
            }
            return shown[0] != null;
        });
        click(shown[0]);
    }

    /** Runs the main looper until condition holds (60 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** A user's tap: as after a pause (the app ignores taps closer than 1 s), then the screen settles. */
    static void click(View view) {
        com.ralrorex.happy.utils.StringUtils.lastClickTime = 0;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets delayed main-looper work of the given length run. */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** One received frame: channel, child and the protobuf body. */
    static class Frame {
        final int channel;
        final int child;
        final byte[] body;

        Frame(int channel, int child, byte[] body) {
            this.channel = channel;
            this.child = child;
            this.body = body;
        }
    }

    /**
     * Another user on another device: its own login, HTTP with its own token, and its own room
     * socket that keeps every frame it receives.
     */
    static class OtherUser {
        final String token;
        final long id;
        final String name;
        final List<Frame> frames = new CopyOnWriteArrayList<>();
        private WebSocketClient socket;

        /** This account on another device. */
        OtherUser(int userId) {
            token = SharedPreferenceUtil.getString("login_token");
            id = userId;
            name = "";
        }

        OtherUser() throws Exception {
            String[] login = newLogin();
            token = login[0];
            id = Long.parseLong(login[1]);
            name = login[2];
        }

        /** A request of this user (the app's transport with this user's token). */
        <T extends BaseHttpResponse> T post(String path, String json, Class<T> clz) throws Exception {
            String mine = SharedPreferenceUtil.getString("login_token");
            SharedPreferenceUtil.saveString("login_token", token);
            try {
                return HttpUtil.doPost(HOST + path, json, clz);
            } finally {
                SharedPreferenceUtil.saveString("login_token", mine);
            }
        }

        void connect() throws Exception {
            socket = new WebSocketClient(URI.create("wss://game.example/visit"),
                    new org.java_websocket.drafts.Draft_6455(),
                    Collections.singletonMap("Xs_User_Id", String.valueOf(id)), 30_000) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                }

                @Override
                public void onMessage(String message) {
                }

                @Override
                public void onMessage(ByteBuffer bytes) {
                    int channel = bytes.getInt();
                    int child = bytes.getShort();
                    byte[] body = new byte[bytes.remaining()];
                    bytes.get(body);
                    frames.add(new Frame(channel, child, body));
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                }

                @Override
                public void onError(Exception ex) {
                }
            };
            socket.connectBlocking();
            send(10000, 0, null);
            waitFor(() -> received(10000, 1) != null);
        }

        /** Connects and enters the room, as the app of this user does. */
        void enter(int roomId) throws Exception {
            connect();
            send(20001, 1, com.ralrorex.live.proto.c20001msg.C20001.C200011c2s.newBuilder().setRoomId(roomId).build());
            waitFor(() -> received(20001, 1) != null);
        }

        void send(int channel, int child, MessageLite body) {
            byte[] bytes = body == null ? new byte[0] : body.toByteArray();
            ByteBuffer buf = ByteBuffer.allocate(22 + bytes.length);
            buf.putInt(channel).putShort((short) child).putLong(id).putLong(1L).put(bytes).flip();
            socket.send(buf);
        }

        /** The last frame of channel/child received, or null. */
        Frame received(int channel, int child) {
            Frame last = null;
            for (Frame f : frames) {
                if (f.channel == channel && f.child == child) {
                    last = f;
                }
            }
            return last;
        }

        void close() throws Exception {
            if (socket != null) {
                socket.closeBlocking();
            }
        }
    }
}
