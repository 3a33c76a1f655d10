package com.ralrorex.happy.network.bean;

/**
 * WeChat's user info reply. Field names follow WeChat's JSON.
 */
public class WeChatUserBean {

    private String openid;
    private String unionid;
    private String nickname;
    /**
     * WeChat sends 1 male, 2 female, 0 unknown.
     */
    private int sex;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
