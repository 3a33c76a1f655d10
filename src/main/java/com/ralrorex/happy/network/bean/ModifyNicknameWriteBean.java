package com.ralrorex.happy.network.bean;

/**
 * Request body that sets a friend's remark name. No field of it is read or written in the app code.
 */
public class ModifyNicknameWriteBean {
}
