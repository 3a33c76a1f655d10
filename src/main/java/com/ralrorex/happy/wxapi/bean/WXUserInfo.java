package com.ralrorex.happy.wxapi.bean;

/**
 * WeChat user as read from sns/userinfo, with the access_token of the OAuth exchange that fetched
 * it (the login screen reads it back when it has to register the user).
 */
public class WXUserInfo {
    public String openid;
    public String unionid;
    public String nickname;
    public int sex;
    public String headimgurl;
    public String access_token;
}
