package com.ralrorex.happy.network.socket;

import java.io.Serializable;

/**
 * An emoji shown on a seated user's mic.
 */
public class SocketRoomEnjoyBean implements Serializable {

    private String userId;
    private String roomId;
    /**
     * 0 means no emoji.
     */
    private int faceType;
    /**
     * Outcome picked by the server for emojis with a random result.
     */
    private int resultIndex;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getFaceType() {
        return faceType;
    }

    public void setFaceType(int faceType) {
        this.faceType = faceType;
    }

    public int getResultIndex() {
        return resultIndex;
    }

    public void setResultIndex(int resultIndex) {
        this.resultIndex = resultIndex;
    }
}
