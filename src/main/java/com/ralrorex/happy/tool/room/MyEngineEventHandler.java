/*
 * Fans engine callbacks out to a list of listeners. WorkerThread gives mRtcEventHandler to the
 * engine when it creates it. Each override then calls the same method on every registered handler,
 * in the order they were added.
 */
package com.ralrorex.happy.tool.room;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the voice engine's callbacks and passes each one on to every registered
 * AGEventHandler (the room manager and the room screen).
 */
public class MyEngineEventHandler {

    /**
     * Copy-on-write, so each loop walks a snapshot of the list. A handler removed during a
     * dispatch does not cause a ConcurrentModificationException, and it may still receive the
     * event already in progress.
     */
    private final CopyOnWriteArrayList<AGEventHandler> mEventHandlers = new CopyOnWriteArrayList<>();

    public void addEventHandler(AGEventHandler handler) {
        // Null is ignored, and a handler already in the list is not added again, so it receives
        // each event once.
        if (handler != null && !mEventHandlers.contains(handler)) {
            mEventHandlers.add(handler);
        }
    }

    /**
     * Removing a handler that is not registered, or null, changes nothing.
     */
    public void removeEventHandler(AGEventHandler handler) {
        mEventHandlers.remove(handler);
    }

    /**
     * Package-private so that WorkerThread can pass it to RtcEngine.create.
     */
    final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (AGEventHandler handler : mEventHandlers) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            for (AGEventHandler handler : mEventHandlers) {
                handler.onUserJoined(uid, elapsed);
            }
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            for (AGEventHandler handler : mEventHandlers) {
                handler.onUserMuteAudio(uid, muted);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (AGEventHandler handler : mEventHandlers) {
                handler.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            for (AGEventHandler handler : mEventHandlers) {
                handler.onAudioVolumeIndication(speakers, totalVolume);
            }
        }

        @Override
        public void onAudioMixingStateChanged(int state, int errorCode) {
            for (AGEventHandler handler : mEventHandlers) {
                handler.onAudioMixingStateChanged(state, errorCode);
            }
        }
    };
}
