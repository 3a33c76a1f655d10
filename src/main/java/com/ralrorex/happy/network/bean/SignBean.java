package com.ralrorex.happy.network.bean;

/**
 * Reply to a daily sign-in. No field of it is read in the app code.
 */
public class SignBean {
}
