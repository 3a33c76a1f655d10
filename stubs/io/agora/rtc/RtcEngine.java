// Stand-in for the Agora RTC SDK 3.x (RtcEngine): written for this project from its callers.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Random;

/**
 * The voice engine. create() returns an in-process engine that carries no audio: it checks the
 * arguments it is given and answers with the events a real channel would send, on the main
 * thread. Methods return 0 on success or a negative error code (-2: invalid argument).
 */
public abstract class RtcEngine {

    static final int ERR_INVALID_ARGUMENT = -2;
    /** Audio mixing states reported to onAudioMixingStateChanged. */
    static final int AUDIO_MIXING_STATE_PLAYING = 710;
    static final int AUDIO_MIXING_STATE_STOPPED = 713;

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("context and appId are required");
        }
        return new LocalEngine(handler);
    }

    public abstract int joinChannel(String token, String channelName, String optionalInfo, int optionalUid);

    public abstract int leaveChannel();

    public abstract int setClientRole(int role);

    /** Reports speaker volumes every interval ms while in a channel; interval <= 0 turns it off. */
    public abstract int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad);

    public abstract int muteLocalAudioStream(boolean muted);

    public abstract int muteAllRemoteAudioStreams(boolean muted);

    public abstract int setEnableSpeakerphone(boolean enabled);

    /** volume 0 to 400. */
    public abstract int adjustRecordingSignalVolume(int volume);

    public abstract int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle);

    public abstract int stopAudioMixing();

    /** volume 0 to 100. */
    public abstract int adjustAudioMixingPlayoutVolume(int volume);

    /** volume 0 to 100. */
    public abstract int adjustAudioMixingPublishVolume(int volume);

    public abstract IAudioEffectManager getAudioEffectManager();

    private static final class LocalEngine extends RtcEngine implements IAudioEffectManager {
        private final IRtcEngineEventHandler handler;
        private final Handler main = new Handler(Looper.getMainLooper());
        private boolean joined;
        private boolean mixing;
        private int volumeInterval;

        private final Runnable volumeReport = new Runnable() {
            @Override
            public void run() {
                if (!joined || volumeInterval <= 0) {
                    return;
                }
                // Nothing is captured, so the local user (uid 0) is reported silent.
                IRtcEngineEventHandler.AudioVolumeInfo local = new IRtcEngineEventHandler.AudioVolumeInfo();
                handler.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[]{local}, 0);
                main.postDelayed(this, volumeInterval);
            }
        };

        /**
         * This engine never calls onUserJoined, onUserOffline or onUserMuteAudio, because no
         * remote user can join it, whereas the SDK reports those events for other users in the
         * channel.
         */
        LocalEngine(IRtcEngineEventHandler handler) {
            this.handler = handler;
        }

        @Override
        public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
            if (TextUtils.isEmpty(channelName)) {
                return ERR_INVALID_ARGUMENT;
            }
            joined = true;
            final int uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
            main.post(() -> {
                if (handler != null) {
                    handler.onJoinChannelSuccess(channelName, uid, 0);
                }
            });
            scheduleVolumeReport();
            return 0;
        }

        @Override
        public int leaveChannel() {
            joined = false;
            main.removeCallbacks(volumeReport);
            if (mixing) {
                stopAudioMixing();
            }
            return 0;
        }

        @Override
        public int setClientRole(int role) {
            if (role != 1 && role != 2) {
                return ERR_INVALID_ARGUMENT;
            }
            return 0;
        }

        @Override
        public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
            volumeInterval = interval;
            scheduleVolumeReport();
            return 0;
        }

        private void scheduleVolumeReport() {
            main.removeCallbacks(volumeReport);
            if (joined && volumeInterval > 0 && handler != null) {
                main.postDelayed(volumeReport, volumeInterval);
            }
        }

        @Override
        public int muteLocalAudioStream(boolean muted) {
            // This method and the next two only return 0: no stream is muted and the audio route
            // is left unchanged, unlike the SDK.
            return 0;
        }

        @Override
        public int muteAllRemoteAudioStreams(boolean muted) {
            return 0;
        }

        @Override
        public int setEnableSpeakerphone(boolean enabled) {
            return 0;
        }

        @Override
        public int adjustRecordingSignalVolume(int volume) {
            if (volume < 0 || volume > 400) {
                return ERR_INVALID_ARGUMENT;
            }
            return 0;
        }

        @Override
        public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
            // Only an empty path is rejected. The file is never opened, so a missing file still
            // reports the playing state, and mixing never stops by itself after cycle plays as it
            // does in the SDK.
            if (TextUtils.isEmpty(filePath)) {
                return ERR_INVALID_ARGUMENT;
            }
            mixing = true;
            reportMixing(AUDIO_MIXING_STATE_PLAYING);
            return 0;
        }

        @Override
        public int stopAudioMixing() {
            if (mixing) {
                mixing = false;
                reportMixing(AUDIO_MIXING_STATE_STOPPED);
            }
            return 0;
        }

        private void reportMixing(int state) {
            if (handler != null) {
                main.post(() -> handler.onAudioMixingStateChanged(state, 0));
            }
        }

        @Override
        public int adjustAudioMixingPlayoutVolume(int volume) {
            if (volume < 0 || volume > 100) {
                return ERR_INVALID_ARGUMENT;
            }
            return 0;
        }

        @Override
        public int adjustAudioMixingPublishVolume(int volume) {
            if (volume < 0 || volume > 100) {
                return ERR_INVALID_ARGUMENT;
            }
            return 0;
        }

        @Override
        public IAudioEffectManager getAudioEffectManager() {
            return this;
        }

        @Override
        public int setEffectsVolume(double volume) {
            if (volume < 0 || volume > 100) {
                return ERR_INVALID_ARGUMENT;
            }
            return 0;
        }

        @Override
        public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish) {
            // Nothing is played: any non-empty path returns 0.
            return TextUtils.isEmpty(filePath) ? ERR_INVALID_ARGUMENT : 0;
        }
    }
}
