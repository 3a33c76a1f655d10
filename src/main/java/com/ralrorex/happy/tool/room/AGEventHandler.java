package com.ralrorex.happy.tool.room;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Voice engine callbacks that MyEngineEventHandler passes on to the room screen and the room
 * manager.
 */
public interface AGEventHandler {

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserJoined(int uid, int elapsed);

    void onUserMuteAudio(int uid, boolean muted);

    void onUserOffline(int uid, int reason);

    void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);

    void onAudioMixingStateChanged(int state, int errorCode);
}
