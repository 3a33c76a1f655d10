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

    /**
     * Mixes the song at url into the voice channel once, heard by the room and by me. Returns the
     * engine's answer (0 on success), or -1 before the engine exists.
     */
    public int startAudioMixing(String url) {
        WorkerThread worker = NewRoomManager.getInstance().getWorkerThread();
        RtcEngine engine = worker == null ? null : worker.getRtcEngine();
        return engine == null ? -1 : engine.startAudioMixing(url, false, false, 1);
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
