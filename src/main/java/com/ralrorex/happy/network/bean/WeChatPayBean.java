package com.ralrorex.happy.network.bean;

/**
 * Reply with the WeChat payment parameters of an order. No field of it is read in the app code.
 */
public class WeChatPayBean {
}
