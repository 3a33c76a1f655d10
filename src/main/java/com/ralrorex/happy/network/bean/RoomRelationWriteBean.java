package com.ralrorex.happy.network.bean;

/**
 * Request body that sets a relation between a room and a user: follow the room, mute or kick a
 * user.
 */
public class RoomRelationWriteBean {

    /**
     * The room, or for a follow the following user.
     */
    private String fromId;
    private String toId;
    /**
     * 0 follow, 2 mute, 3 kick out.
     */
    private int relation;
    /**
     * 1 set, 0 remove.
     */
    private int type;
    /**
     * The user making the change.
     */
    private int userId;

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
