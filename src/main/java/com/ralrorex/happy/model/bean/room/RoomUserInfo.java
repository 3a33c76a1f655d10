package com.ralrorex.happy.model.bean.room;

/**
 * A room user's card, as returned by the room user info request.
 */
public class RoomUserInfo {
    public String userId;
}
