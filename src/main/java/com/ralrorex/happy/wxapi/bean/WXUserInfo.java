package com.ralrorex.happy.wxapi.bean;

/**
 * The WeChat user that the OAuth flow fetches (sns/userinfo), with the fields the app reads.
 */
public class WXUserInfo {
    public String openid;
    public String unionid;
    public String nickname;
}
