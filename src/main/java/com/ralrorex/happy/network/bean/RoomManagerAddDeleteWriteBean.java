package com.ralrorex.happy.network.bean;

/**
 * Request body that gives a user a room role or takes it away.
 */
public class RoomManagerAddDeleteWriteBean {

    private String roomId;
    /**
     * The user making the change.
     */
    private String userId;
    private String targetUserId;
    private String targetNickName;
    /**
     * 1 add, 0 remove.
     */
    private int type;
    /**
     * 2 manager, 3 official, 4 host.
     */
    private int role;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getTargetNickName() {
        return targetNickName;
    }

    public void setTargetNickName(String targetNickName) {
        this.targetNickName = targetNickName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
