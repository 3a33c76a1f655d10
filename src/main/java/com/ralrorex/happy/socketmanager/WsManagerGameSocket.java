/*
 * Process-wide holder and reconnect controller for the single game WebSocketSocialGameClient. init
 * creates and connects the client once. reconnect is called from the client's onClose, creates a
 * client if none exists, and schedules mReconnectTask on the main-thread Handler with a growing
 * delay. The client's login clears that schedule through cancelReconnect. mStatus works as a
 * guard: while it is CONNECTING, further reconnect calls schedule nothing. Heartbeat replies from
 * the server start a 10-second loop in mRunnable that resends the client's header frame.
 */
package com.ralrorex.happy.socketmanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.ralrorex.happy.base.BaseApplication;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.module.tools.util.Logger;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * socket管理
 */

public class WsManagerGameSocket {
    private final String TAG = getClass().getSimpleName();

    private static WsManagerGameSocket mInstance;
    /**
     * All clients created here use this URL. The user id travels in the Xs_User_Id request header.
     */
    private static final String DEF_URL = "wss://game.example/online";
    public WebSocketSocialGameClient ws;
    /**
     * Written by both the client callbacks and this class. A CONNECTING value blocks reconnect
     * from scheduling again until onOpen or onClose replaces it.
     */
    private WsSocketGameStatus mStatus;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int reconnectCount = 0;//重连次数
    private long minInterval = 3000L;//重连最小时间
    private long maxInterval = 60000L;//重连最大时间


    private WsManagerGameSocket() {

    }


    public static WsManagerGameSocket getInstance() {
        if (mInstance == null) {
            synchronized (WsManagerGameSocket.class) {
                if (mInstance == null) {
                    mInstance = new WsManagerGameSocket();
                }
            }
        }
        return mInstance;
    }


    //初始化连接
    public void init() {
        // Creates a client only once. Later calls do nothing while ws is non-null, and
        // reconnection then reuses that instance through reconnectBlocking.
        if (ws == null) {
            try {
                Map<String, String> headers = new HashMap<>();
                // 通过请求头传递用户id
                headers.put("Xs_User_Id", SharedPreferenceUtils.getInstance(BaseApplication.getInstance()).getString("user_id"));
                ws = new WebSocketSocialGameClient(BaseApplication.getInstance(), URI.create(DEF_URL), headers);
                // connectBlocking waits for the handshake on the calling thread, so init should
                // not run on the main thread. Failures are swallowed and leave ws set but
                // unopened.
                ws.connectBlocking();
                setStatus(WsSocketGameStatus.CONNECTING);
                Logger.d(TAG+"第一次连接");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void setStatus(WsSocketGameStatus status) {
        this.mStatus = status;
    }


    private WsSocketGameStatus getStatus() {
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
        // With no active network, the counter resets and no retry is scheduled. Another reconnect
        // call is needed once the network returns.
        if (!isNetConnect()) {
            reconnectCount = 0;
            Logger.d(TAG+"重连失败网络不可用");
            return;
        }
        // With no logged-in user, the method polls itself every second and keeps the counter at 0.
        // The first real attempt therefore gets the short 100 ms delay.
        if (UserCache.userId == 0){
            reconnectCount = 0;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reconnect();
                }
            },1000 );
            return;
        }
        if (ws == null) {
            Map<String, String> headers = new HashMap<>();
            // 通过请求头传递用户id
            headers.put("Xs_User_Id", SharedPreferenceUtils.getInstance(BaseApplication.getInstance()).getString("user_id"));
            ws = new WebSocketSocialGameClient(BaseApplication.getInstance(), URI.create(DEF_URL), headers);
        }
        if (!ws.isOpen()
                && getStatus() != WsSocketGameStatus.CONNECTING
                && UserCache.userId != 0) {
            // Delay grows linearly after the third attempt. Attempt 1 waits 100 ms, attempts 2–3
            // wait 3000 ms, attempt 4 waits 3000×2 = 6000, attempt 5 waits 9000, and from attempt
            // 23 (3000×21 = 63000) the delay is capped at 60000.
            reconnectCount++;
            setStatus(WsSocketGameStatus.CONNECTING);
            long reconnectTime = minInterval;
            if (reconnectCount > 3) {
                reconnectTime *= (reconnectCount - 2);
                if (reconnectTime > maxInterval) {
                    reconnectTime = maxInterval;
                }
            }
            Logger.d(TAG+"准备开始第" + reconnectCount + "次重连,重连间隔" + reconnectTime + " -- url:" + DEF_URL);
            if (reconnectCount == 1){
                mHandler.postDelayed(mReconnectTask, 100);
            } else {
                mHandler.postDelayed(mReconnectTask, reconnectTime);
            }
        }
    }


    /**
     * 取消重连
     */
    public void cancelReconnect() {
        // Resets the backoff so the next failure starts again with the 100 ms first attempt. It
        // only removes a pending task, not a thread already running reconnectBlocking.
        reconnectCount = 0;
        mHandler.removeCallbacks(mReconnectTask);
    }


    long lastReconnect = 0;
    private Runnable mReconnectTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Puts the attempt off until more than 4.5 s have passed since lastReconnect.
                if (System.currentTimeMillis() - lastReconnect > 4500) {
                    if (UserCache.userId != 0){
                        // The timestamp is recorded before the thread starts, so a task firing
                        // while this attempt is still blocking waits its turn.
                        lastReconnect = System.currentTimeMillis();
                        // reconnectBlocking waits for the handshake, so it runs on a new thread to
                        // keep the main Handler free.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ws.reconnectBlocking();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        Logger.d("gamereconnectBlocking==>");
                    }
                } else {
                    mHandler.postDelayed(this, 4501 - (System.currentTimeMillis() - lastReconnect));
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
        // Uses the legacy NetworkInfo API. It reports true only when an active network exists and
        // is in the CONNECTED state.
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



    /**
     * Set to 1 whenever a heartbeat frame is sent. Nothing in this class resets it.
     */
    public static int socketState;

    public void keepHeader() {
        // The first heartbeat fires 1 s after the call. isRun is set as soon as that task is scheduled.
        if (!isRun ) {
            isRun = true;
            mHandler.postDelayed(mRunnable, 1000);
        }
    }

    boolean isRun = false;
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            isRun = true;
            if (UserCache.userId != 0) {
                if (ws != null && ws.isOpen()) {
                    ws.initConnectSocket();
                    socketState = 1;
                }
            }

            // Reposts itself every 10 s whether or not the socket is open or a user is logged in.
            // Once started, the loop keeps running for the life of the singleton, since nothing
            // here removes mRunnable.
            mHandler.postDelayed(mRunnable, 10000L);
        }
    };

}
