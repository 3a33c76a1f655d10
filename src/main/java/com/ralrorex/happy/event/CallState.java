package com.ralrorex.happy.event;

/**
 * EventBus event carrying the other side's answer to a voice call, as pushed by the server.
 */
public class CallState {
    /**
     * 0 a call to me (toUserId is the caller), 1 answered, 2 refused, 3 busy, 4 hung up, 5 offline.
     */
    public int result;
    public long toUserId;
    public long phoneRoomId;

    public CallState(int result, long toUserId, long phoneRoomId) {
        this.result = result;
        this.toUserId = toUserId;
        this.phoneRoomId = phoneRoomId;
    }
}
