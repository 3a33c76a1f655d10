/*
 * Wraps a WebSocket connection to the game server and speaks a binary protocol over it. Every
 * outgoing frame starts with a header from setGameSocketHeader, and every incoming frame starts
 * with an int channel and a short sub-code that onMessage uses to route it. On open, the client
 * sends a channel-20000 header and then logs in. Protobuf replies for matching, starting, joining
 * and room creation are copied into SocketGameDataBean objects and handed to the optional
 * onGameCommListener. Connection status, reconnect scheduling and the heartbeat loop live in the
 * WsManagerGameSocket singleton, which this class updates from onOpen, onClose, onError and the
 * channel-20000 heartbeat reply.
 */
package com.ralrorex.happy.socketmanager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.GameReconnectEvent;
import com.ralrorex.happy.network.socket.SocketGameDataBean;
import com.ralrorex.happy.network.socket.SocketHeadBean;
import com.ralrorex.happy.tool.game.GameMessageManager;
import com.ralrorex.happy.utils.LocationUtils;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.live.proto.m20000msg.M20000;
import com.ralrorex.live.proto.m20001msg.M20001;
import com.ralrorex.live.proto.m20011msg.M20011;
import com.google.protobuf.InvalidProtocolBufferException;
import com.module.tools.util.Logger;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketSocialGameClient extends WebSocketClient {

    /**
     * Optional receiver for parsed replies. It may stay null, so each result handler checks it
     * before calling and otherwise drops the parsed data.
     */
    private onGameCommListener  mOnGameCommListener;
    private Context             mContext;


    public WebSocketSocialGameClient(Context context, URI serverUri, Map<String, String> headers) {
        super(serverUri, new Draft_6455(), headers);
        mContext = context;
    }


    public void setOnGameCommListener(onGameCommListener l) {
        mOnGameCommListener = l;
    }

    /**
     * The base SSL setup runs only on API 24 and above. On older devices it is skipped, and onOpen
     * makes up for it with an explicit host-name check through verifyHostname. Any exception here
     * is swallowed, so the connection goes ahead with whatever parameters were already set.
     */
    @Override
    protected void onSetSSLParameters(SSLParameters sslParameters) {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                super.onSetSSLParameters(sslParameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.e("JWebSocketClientGame", "onOpen()");
        // Below API 24 the TLS session is checked against the URI host before anything is sent. A
        // failed check closes the socket, which goes through onClose and so schedules a reconnect.
        if (Build.VERSION.SDK_INT < 24 && !verifyHostname()) {
            close();
            return;
        }
        // The channel-20000 header goes out before login, so the server has the user id before the
        // login message arrives.
        initConnectSocket();
        login();
    }


    /**
     * Returns true without checking when the connection is not TLS. Otherwise it asks the
     * platform's default HTTPS host-name verifier whether the session certificate matches the host
     * of the URI passed to the constructor.
     */
    private boolean verifyHostname() {
        Socket socket = getSocket();
        if (!(socket instanceof SSLSocket)) {
            return true;
        }
        return HttpsURLConnection.getDefaultHostnameVerifier()
                .verify(getURI().getHost(), ((SSLSocket) socket).getSession());
    }


    public void login() {
        // Marking the connection successful and cancelling any pending reconnect happens even when
        // no user info is cached. That case sends no login but still stops the retry loop.
        WsManagerGameSocket.getInstance().setStatus(WsSocketGameStatus.CONNECT_SUCCESS);
        WsManagerGameSocket.getInstance().cancelReconnect();
        if (UserCache.userInfo != null) {
            Logger.e("JWebSocketClientGame==>login" + UserCache.userId);
            GameMessageManager.login(UserCache.userInfo.getThumbIconUrl(),
                                        UserCache.userInfo.getNickName(),
                                        UserCache.userInfo.getSex(),
                                        UserCache.userInfo.getLevel(),
                                        LocationUtils.sheng,
                                        LocationUtils.city);
        }
    }


    /**
     * Sends the bare 20000/0 header. It is called once on open and again every 10 s by the
     * manager's heartbeat runnable. A missing user id makes it a no-op.
     */
    public void initConnectSocket() {
        try {
            String user_id = SharedPreferenceUtils.getInstance(mContext).getString("user_id");
            if (TextUtils.isEmpty(user_id)){
                return;
            }
            // A non-numeric stored id makes Long.valueOf throw inside setGameSocketHeader. The
            // catch below swallows that, so nothing is sent.
            ByteBuf byteBuf = setGameSocketHeader(20000, 0, user_id);
            send(byteBuf.nioBuffer());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onMessage(String message) {
        Log.e("JWebSocketClientGame", "onMessageGame()");
    }


    @Override
    public void onMessage(ByteBuffer bytes) {
        super.onMessage(bytes);
        Log.e("JWebSocketClientGame", "onMessageGame()");
        // Copies the NIO buffer into a Netty ByteBuf so the prefix can be read with readInt and
        // readShort. A frame shorter than 6 bytes makes these reads throw.
        ByteBuf buf = Unpooled.buffer().writeBytes(bytes);
        int channel = buf.readInt();
        short sub = buf.readShort();
        System.out.println("JWebSocketClientGame===>channel" + channel + ",child" + sub);
        // Routing table: 20000/0 is the heartbeat reply, 20000/1 is a reconnect-related result,
        // 20001/0 match, 20001/2 start, 20001/3 join, and 20011/0 room creation. Any other pair is
        // read but ignored.
        if (channel == 20000){
            if (sub == 0){
                //保持心跳
                WsManagerGameSocket.getInstance().keepHeader();
            } else if (sub == 1){
                try {
                    M20000.M200001S2C m200001S2C = M20000.M200001S2C.parseFrom(StringUtils.changeReadableByteBuf(buf));
                    // Only a result of 0 raises GameReconnectEvent(1). onClose posts
                    // GameReconnectEvent(0), so subscribers see both ends of a reconnect.
                    if (m200001S2C.getResult() == 0) {
                        EventBus.getDefault().post(new GameReconnectEvent(1));
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }

            }
        }else if (channel == 20001) {
            if (sub == 0) {
                //匹配
                matchGameResult(buf);
            } else if (sub == 2) {
                //房间开始游戏
                startGameResult(buf);
            } else if (sub == 3) {
                //房间加入
                joinRoomResult(buf);
            }
        } else if (channel == 20011) {
            if (sub == 0) {
                //创建房间
                createRoomResult(buf);
            }
        }
    }


    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e("JWebSocketClientGame", "onClose()" + code + "," + reason + "," + remote);
        WsManagerGameSocket.getInstance().setStatus(WsSocketGameStatus.CONNECT_FAIL);
        WsManagerGameSocket.getInstance().reconnect();
        EventBus.getDefault().post(new GameReconnectEvent(0));
    }


    @Override
    public void onError(Exception ex) {
        Log.e("JWebSocketClient", "onError()");
        WsManagerGameSocket.getInstance().setStatus(WsSocketGameStatus.CONNECT_FAIL);
    }

    //消息头：通道、子路、用户id
    public ByteBuf setGameSocketHeader(int channel, int child, String user_id) {
        // Builds a 22-byte frame: 4-byte channel, 2-byte child, 8-byte user id, then a fixed
        // 8-byte value of 1. For example, (20000, 0, "42") writes 20000, 0, 42, 1. The child is
        // narrowed to short, so values outside the short range wrap.
        SocketHeadBean header = new SocketHeadBean();
        ByteBuf buf = Unpooled.buffer();
        header.setChannel(channel);
        header.setChild((short) child);
        header.setUserId(Long.valueOf(user_id));
        buf.writeInt(header.getChannel());
        buf.writeShort(header.getChild());
        buf.writeLong(header.getUserId());
        buf.writeLong(1);
        return buf;
    }


    /**
     * 快速匹配
     */
    private void matchGameResult(ByteBuf buf) {
        try {
            // The buffer has already consumed the 6-byte channel/sub prefix, so the protobuf is
            // parsed from the bytes after it. A malformed body is only printed and the listener is
            // not called.
            M20001.M200010S2C packet = M20001.M200010S2C.parseFrom(StringUtils.changeReadableByteBuf(buf));
            List<M20001.ESMatchPlayer> matchPlayer = packet.getMatchPlayerList();
            SocketGameDataBean dataBean = new SocketGameDataBean();
            dataBean.setResult(packet.getResult());
            dataBean.setRoomId(packet.getRoomId());
            // gameCode is narrowed to int for the bean. A value beyond the int range would wrap.
            dataBean.setGameCode((int) packet.getGameCode());
            dataBean.setMatchCount(packet.getMatchCount());
            dataBean.setError(packet.getError());
            List<SocketGameDataBean.UserInfoBean> listMatchPlayer = new ArrayList<>();
            // Copies each matched player into a plain UserInfoBean, so listeners never see
            // protobuf types. With no players, the bean gets an empty list, not null.
            for (int i = 0; i < matchPlayer.size(); i++) {
                SocketGameDataBean.UserInfoBean userInfoBean = new SocketGameDataBean.UserInfoBean();
                userInfoBean.setLevel(matchPlayer.get(i).getLevel());
                userInfoBean.setNickName(matchPlayer.get(i).getNickName());
                userInfoBean.setSex(matchPlayer.get(i).getSex());
                userInfoBean.setThumbIconURL(matchPlayer.get(i).getThumbIconURL());
                userInfoBean.setUserId(matchPlayer.get(i).getUserId());
                listMatchPlayer.add(userInfoBean);
            }
            dataBean.setMatchPlayer(listMatchPlayer);
            if (mOnGameCommListener != null) {
                mOnGameCommListener.gameMatchResult(dataBean);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }


    /**
     * 发起游戏
     */
    private void startGameResult(ByteBuf buf) {
        try {
            M20001.M200012S2C packet = M20001.M200012S2C.parseFrom(StringUtils.changeReadableByteBuf(buf));
            SocketGameDataBean dataBean = new SocketGameDataBean();
            dataBean.setResult(packet.getResult());
            dataBean.setRoomId(packet.getRoomId());
            dataBean.setGameCode((int) packet.getGameCode());
            dataBean.setError(packet.getError());
            if (mOnGameCommListener != null) {
                mOnGameCommListener.startGameResult(dataBean);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }


    /**
     * 加入房间
     */
    private void joinRoomResult(ByteBuf buf) {
        try {
            // The join reply carries the same four fields as a start reply and is delivered
            // through the listener's startGameResult callback.
            M20001.M200013S2C packet = M20001.M200013S2C.parseFrom(StringUtils.changeReadableByteBuf(buf));
            SocketGameDataBean dataBean = new SocketGameDataBean();
            dataBean.setResult(packet.getResult());
            dataBean.setRoomId(packet.getRoomId());
            dataBean.setGameCode((int) packet.getGameCode());
            dataBean.setError(packet.getError());
            if (mOnGameCommListener != null) {
                mOnGameCommListener.startGameResult(dataBean);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }


    /**
     * 创建房间
     */
    private void createRoomResult(ByteBuf buf) {
        try {
            // Room creation comes on channel 20011 rather than 20001, but it fills the same four
            // bean fields and goes to createRoomResult.
            M20011.M200110S2C packet = M20011.M200110S2C.parseFrom(StringUtils.changeReadableByteBuf(buf));
            SocketGameDataBean dataBean = new SocketGameDataBean();
            dataBean.setResult(packet.getResult());
            dataBean.setRoomId(packet.getRoomId());
            dataBean.setGameCode((int) packet.getGameCode());
            dataBean.setError(packet.getError());
            if (mOnGameCommListener != null) {
                mOnGameCommListener.createRoomResult(dataBean);
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }


    /**
     * Callbacks run on whichever thread delivers onMessage, not necessarily the main thread, so UI
     * work inside them needs its own thread hop.
     */
    public interface onGameCommListener {
        void gameMatchResult(SocketGameDataBean packet);
        void startGameResult(SocketGameDataBean packet);
        void createRoomResult(SocketGameDataBean packet);
    }

}
