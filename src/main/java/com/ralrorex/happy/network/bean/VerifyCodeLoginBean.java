package com.ralrorex.happy.network.bean;

/**
 * Reply to a login: the session token and the user id, both kept as text.
 */
public class VerifyCodeLoginBean {

    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
