package com.ralrorex.happy.network.bean;

/**
 * WeChat's reply to exchanging an OAuth code for an access token. Field names follow WeChat's
 * JSON.
 */
public class WeChatInfoBean {

    private String access_token;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getUnionid() {
        return unionid;
    }
}
