package com.ralrorex.happy.network.bean;

/**
 * Request body that joins (type 1) or leaves (type 0) the room's mic queue.
 */
public class StartOrCancelQueueMcWriteBean {
    private String roomId;
    private String userId;
    private int type;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
