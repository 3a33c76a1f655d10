/*
 * Process-wide holder and reconnect controller for the WebSocketRoomAndChatClient connection,
 * parallel to the game manager. init connects once. reconnect schedules mReconnectTask on the
 * main-thread Handler, 100 ms after the first attempt and 3000 ms after each later one, and the
 * task runs reconnectBlocking on a new thread. keepHeader starts a 10-second loop that calls the
 * client's initConnectSocket while the socket is open. mStatus is set through setStatus, and while
 * it is CONNECTING, reconnect schedules nothing.
 */
package com.ralrorex.happy.socketmanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralrorex.happy.base.BaseApplication;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.module.tools.util.Logger;
import com.module.tools.util.ToastUtil;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * socket管理
 */

public class WsManagerRoomAndChat {
    private static final String DEF_URL = "wss://game.example/visit";
    private final String TAG = getClass().getSimpleName();
    private static WsManagerRoomAndChat mInstance;
    public WebSocketRoomAndChatClient ws;
    private WsRoomAndChatStatus mStatus;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int reconnectCount = 0;//重连次数
    private long minInterval = 3000L;//重连最小时间
    private long maxInterval = 60000L;//重连最大时间
    /**
     * Resolved in init to DEF_URL when empty. It appears only in the reconnect log message.
     */
    private String url;

    private WsManagerRoomAndChat() {

    }


    public static WsManagerRoomAndChat getInstance() {
        if (mInstance == null) {
            synchronized (WsManagerRoomAndChat.class) {
                if (mInstance == null) {
                    mInstance = new WsManagerRoomAndChat();
                }
            }
        }
        return mInstance;
    }


    //初始化连接
    public synchronized void init() {
        if (ws == null) {
            try {
                url = TextUtils.isEmpty(url) ? DEF_URL : url;
                Map<String, String> headers = new HashMap<>();
                // 通过请求头传递用户id
                headers.put("Xs_User_Id", SharedPreferenceUtils.getInstance(BaseApplication.getInstance()).getString("user_id"));
                ws = new WebSocketRoomAndChatClient(BaseApplication.getInstance(), URI.create(DEF_URL), headers);
                // Blocks the calling thread until the handshake finishes or fails. Errors are only
                // printed.
                ws.connectBlocking();
                setStatus(WsRoomAndChatStatus.CONNECTING);
                Logger.d(TAG + "第一次连接");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void setStatus(WsRoomAndChatStatus status) {
        this.mStatus = status;
    }


    private WsRoomAndChatStatus getStatus() {
        return mStatus;
    }


    public void disconnect() {
        if (ws != null) {
            ws.close();
        }
    }


    /**
     * 重连
     */

    public void reconnect() {
        // No network: the counter resets and no retry is scheduled.
        if (!isNetConnect()) {
            reconnectCount = 0;
            Logger.d(TAG + "重连失败网络不可用");
            return;
        }
        // No user yet: the method rechecks every second without counting an attempt.
        if (UserCache.userId == 0) {
            reconnectCount = 0;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reconnect();
                }
            }, 1000);
            return;
        }
        if (ws == null) {
            Map<String, String> headers = new HashMap<>();
            // 通过请求头传递用户id
            headers.put("Xs_User_Id", SharedPreferenceUtils.getInstance(BaseApplication.getInstance()).getString("user_id"));
            ws = new WebSocketRoomAndChatClient(BaseApplication.getInstance(), URI.create(DEF_URL), headers);
        }
        // Unlike the game manager, the delay is fixed. The first attempt waits 100 ms and every
        // later one waits 3000 ms.
        if (!ws.isOpen()
                && getStatus() != WsRoomAndChatStatus.CONNECTING
                && UserCache.userId != 0) {
            reconnectCount++;
            setStatus(WsRoomAndChatStatus.CONNECTING);
            Logger.e(TAG + "准备开始第" + reconnectCount + "次重连,重连间隔" + 3000 + " -- url:" + url);
            if (reconnectCount == 1) {
                mHandler.postDelayed(mReconnectTask, 100);
            } else {
                mHandler.postDelayed(mReconnectTask, 3000);
            }

            // The toast appears only on exactly the fifth attempt, not on later ones, until
            // cancelReconnect resets the counter.
            if (reconnectCount == 5){
                ToastUtil.show(TAG + "消息连接失败,请检查服务");
            }
        }
    }


    /**
     * 取消重连
     */
    public void cancelReconnect() {
        // Resets the attempt count, so the toast threshold and the 100 ms first delay apply again
        // after the next failure.
        reconnectCount = 0;
        mHandler.removeCallbacks(mReconnectTask);
    }


    long lastReconnect = 0;

    private Runnable mReconnectTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (System.currentTimeMillis() - lastReconnect > 4500) {
                    if (UserCache.userId != 0) {
                        Logger.e(TAG + "reconnectBlocking==>");
                        // Captures the current client in a final local so the background thread
                        // reconnects the instance that existed when the task ran, even if ws is
                        // replaced later.
                        final WebSocketRoomAndChatClient client = ws;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    client.reconnectBlocking();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 检查网络是否可用
     */
    private boolean isNetConnect() {
        // True only when an active network exists and reports CONNECTED.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    boolean isRun = false;

    /**
     * Guarded by isRun, so calling this repeatedly starts at most one heartbeat loop.
     */
    public void keepHeader() {
        // The first heartbeat fires 1 s after the call. isRun flips as soon as it is scheduled.
        if (!isRun) {
            isRun = true;
            mHandler.postDelayed(mRunnable, 1000);
        }
    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            isRun = true;
            if (UserCache.userId != 0) {
                if (ws != null && ws.isOpen()) {
                    ws.initConnectSocket();
                }
            }
            // Reposts itself every 10 s regardless of connection state, so once started the loop
            // never stops in this class.
            mHandler.postDelayed(this, 10000L);
        }
    };

}
