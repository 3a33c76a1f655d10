package com.ralrorex.happy.tool.room;

import com.ralrorex.happy.module.room.NewRoomManager;

import io.agora.rtc.RtcEngine;

/**
 * The room's background music, mixed into the voice channel by the engine.
 */
public class MusicManager {

    private static MusicManager sInstance;

    public static synchronized MusicManager getInstance() {
        if (sInstance == null) {
            sInstance = new MusicManager();
        }
        return sInstance;
    }

    /** Stops the music; nothing happens before the engine exists. */
    public void stopAudioMixing() {
        WorkerThread worker = NewRoomManager.getInstance().getWorkerThread();
        RtcEngine engine = worker == null ? null : worker.getRtcEngine();
        if (engine != null) {
            engine.stopAudioMixing();
        }
    }
}
