package com.ralrorex.happy.network.bean;

/**
 * Request body that changes a room setting, here the mic mode.
 */
public class RoomSetWriteBean {

    private String userId;
    private String roomId;
    /**
     * 0 free mic, 1 mic queue.
     */
    private int micMode;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setMicMode(int micMode) {
        this.micMode = micMode;
    }
}
