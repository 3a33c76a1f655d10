package com.ralrorex.happy.network.bean;

/**
 * Request body that takes a user off the blacklist. No field of it is read or written in the app code.
 */
public class UnBlockWriteBean {
}
