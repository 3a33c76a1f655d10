/*
 * Holds the app id, channel, token and timestamp needed to join an audio channel.
 */
package com.ralrorex.happy.model.bean.room;

public class RoomAgoraToken {
    public String appID;
    /**
     * This field is private and has no accessor in this class.
     */
    private String userId;
    public String channelId;
    public String token;
    /**
     * 时间戳
     */
    public long timestamp;
}
