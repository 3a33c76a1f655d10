package com.ralrorex.happy.network.bean;

/**
 * Reply to a profile change. The edit screen receives the reply as a whole.
 */
public class UserInfoModifyBean {
}
