package com.ralrorex.happy.network.bean;

/**
 * Holder of the room token reply type. No field of the reply is read in the app code.
 */
public class RoomGetTokenBean {

    public static class DataBean {
    }
}
