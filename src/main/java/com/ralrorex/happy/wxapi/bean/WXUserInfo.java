package com.ralrorex.happy.wxapi.bean;

/**
 * The WeChat user that the OAuth flow fetches (sns/userinfo), with the fields the app reads.
 * access_token is the token of that OAuth exchange: the login screen reads it back (as
 * WeChatInfoBean) when it has to fetch the profile again to register the user.
 */
public class WXUserInfo {
    public String openid;
    public String unionid;
    public String nickname;
    public String access_token;
}
