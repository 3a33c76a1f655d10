// Stand-in for the Agora RTC SDK 3.x (IRtcEngineEventHandler): written for this project from its callers.
package io.agora.rtc;

/** Engine events; override the ones you need. The stand-in engine calls them on the main thread. */
public abstract class IRtcEngineEventHandler {

    public static class AudioVolumeInfo {
        /** 0 is the local user. */
        public int uid;
        /** 0 to 255. */
        public int volume;
    }

    public static class ClientRole {
        public static final int CLIENT_ROLE_BROADCASTER = 1;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onAudioMixingStateChanged(int state, int reason) {
    }
}
