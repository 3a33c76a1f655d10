package com.ralrorex.happy.network.bean;

/**
 * Request body that grabs a room red packet. All ids are sent as text.
 */
public class RoomRobRedPacakgeWriteBean {

    private String roomId;
    private String rpId;
    private String sendUserId;
    private String userId;

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
