package com.ralrorex.happy.network.socket;

import java.io.Serializable;

/**
 * A user's room management role was set or removed.
 */
public class SocketRoomManagerSet implements Serializable {
    public long roomId;
    /**
     * 1 set, 0 removed.
     */
    public int type;
    public String targetNickName;
    public long targetUserId;
    public int role;
}
