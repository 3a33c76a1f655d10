package com.ralrorex.happy.network.bean;

/**
 * Request body that joins or leaves the room's mic queue. No field of it is read or written in
 * the app code.
 */
public class StartOrCancelQueueMcWriteBean {
}
