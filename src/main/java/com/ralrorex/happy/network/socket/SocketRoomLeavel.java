package com.ralrorex.happy.network.socket;

/**
 * An audience member left the room; onlineNum is the room's new online count.
 */
public class SocketRoomLeavel {
    public long roomId;
    public long userId;
    public int onlineNum;

    public SocketRoomLeavel(long roomId, long userId, int onlineNum) {
        this.roomId = roomId;
        this.userId = userId;
        this.onlineNum = onlineNum;
    }
}
