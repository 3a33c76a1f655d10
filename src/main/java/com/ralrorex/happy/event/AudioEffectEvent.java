package com.ralrorex.happy.event;

/**
 * EventBus event asking the voice room to play a sound effect into the room.
 */
public class AudioEffectEvent {
    /**
     * Id the RTC effect manager keeps the effect under.
     */
    public int soundId;
    /**
     * Path of the sound file to play.
     */
    public String filePath;

    public AudioEffectEvent(int soundId, String filePath) {
        this.soundId = soundId;
        this.filePath = filePath;
    }
}
