package com.ralrorex.happy.network.bean;

/**
 * Request body that sends a red packet in a room or to the whole hall.
 */
public class RoomSendRedPackageWriteBean {

    /**
     * 0 for a hall-wide packet.
     */
    private int roomId;
    private int userId;
    /**
     * Number of shares.
     */
    private int rpNum;
    private int totalAmount;
    /**
     * 2 diamonds, 3 gold.
     */
    private int rpType;
    /**
     * 0 this room, 1 the whole hall.
     */
    private int rpMethod;

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setRpNum(int rpNum) {
        this.rpNum = rpNum;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setRpType(int rpType) {
        this.rpType = rpType;
    }

    public void setRpMethod(int rpMethod) {
        this.rpMethod = rpMethod;
    }
}
