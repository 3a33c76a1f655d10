package com.ralrorex.happy.network.bean;

/**
 * Request body that sends a gift in a room. The room screen only copies it through JSON to send
 * the same gift again; no field of it is read or written in the app code.
 */
public class RoomGiveGiftWriteBean {
}
