package com.ralrorex.happy.network.bean;

/**
 * Reply to the check for the room the user can go back to.
 */
public class RoomCheckBean {
    public int roomId;
}
