/*
 * Owns the voice engine on a dedicated looper thread. The caller must start the thread and call
 * waitForReady before joinChannel or leaveChannel, because mWorkerHandler is only set inside run.
 * Posted joins and leaves then run one at a time, in the order they were posted. exit posts a last
 * task that leaves the channel, drops the engine and ends the looper.
 */
package com.ralrorex.happy.tool.room;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralrorex.happy.R;
import com.module.tools.util.Logger;

import io.agora.rtc.RtcEngine;

/**
 * The voice engine's thread: it creates the engine once and runs channel joins and leaves on its
 * own looper, so they never block the main thread.
 */
public class WorkerThread extends Thread {

    /**
     * Everyone joins as audience; a user becomes a broadcaster (role 1) when seated.
     */
    private static final int CLIENT_ROLE_AUDIENCE = 2;

    private final Context mContext;
    private final MyEngineEventHandler mEngineEventHandler = new MyEngineEventHandler();
    private Handler mWorkerHandler;
    private RtcEngine mRtcEngine;
    private boolean mReady;

    public WorkerThread(Context context) {
        // Keeps the application context when there is one, so the long-lived thread and engine do
        // not hold on to an Activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void run() {
        Looper.prepare();
        mWorkerHandler = new Handler(Looper.myLooper());
        // The engine is created on this thread before readiness is signalled. After waitForReady,
        // getRtcEngine is non-null unless creation failed.
        ensureRtcEngineReadyLock();
        // mReady is set under the same monitor that waitForReady waits on, and notifyAll wakes it
        // at once.
        synchronized (this) {
            mReady = true;
            notifyAll();
        }
        Looper.loop();
    }

    /**
     * wait(50) releases the lock and checks again every 50 ms. An interrupt is only printed and
     * the loop goes on, so this returns only once run has set mReady.
     */
    public synchronized void waitForReady() {
        while (!mReady) {
            try {
                wait(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * If creation throws, the error is logged, mRtcEngine stays null and null is returned. A later
     * call tries to create it again.
     */
    private RtcEngine ensureRtcEngineReadyLock() {
        if (mRtcEngine == null) {
            try {
                mRtcEngine = RtcEngine.create(mContext, mContext.getString(R.string.agora_app_id), mEngineEventHandler.mRtcEventHandler);
                mRtcEngine.setClientRole(CLIENT_ROLE_AUDIENCE);
                // Volume reports every 200 ms drive the speaking ripple on the seats.
                mRtcEngine.enableAudioVolumeIndication(200, 3, false);
            } catch (Exception e) {
                Logger.e("RtcEngine create failed: " + e);
            }
        }
        return mRtcEngine;
    }

    public final void joinChannel(final String channel, final String token, final int uid) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Tries again here in case creation failed in run.
                ensureRtcEngineReadyLock();
                mRtcEngine.joinChannel(token, channel, "", uid);
            }
        });
    }

    public final void leaveChannel(final String channel) {
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Before an engine exists there is no channel to leave.
                if (mRtcEngine != null) {
                    mRtcEngine.leaveChannel();
                }
            }
        });
    }

    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    public MyEngineEventHandler eventHandler() {
        return mEngineEventHandler;
    }

    /**
     * Leaves any channel and ends the looper; NewRoomManager.deInitWorkerThread then joins the
     * thread.
     */
    public void exit() {
        // Before run has created the handler, exit does nothing.
        if (mWorkerHandler != null) {
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mRtcEngine != null) {
                        mRtcEngine.leaveChannel();
                        mRtcEngine = null;
                    }
                    // quit ends Looper.loop, so run returns and the thread finishes. Tasks still
                    // queued behind this one are dropped.
                    Looper.myLooper().quit();
                }
            });
        }
    }
}
