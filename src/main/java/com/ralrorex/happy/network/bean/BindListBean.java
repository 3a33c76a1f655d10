package com.ralrorex.happy.network.bean;

public class BindListBean {

    /**
     * 0 means the user has not passed identity verification.
     */
    private int isAuthentication;
    /**
     * The bound phone number; empty when none is bound.
     */
    private String phone;
    /**
     * The nickname of the bound WeChat account; empty when none is bound.
     */
    private String weChatNickName;

    public int getIsAuthentication() {
        return isAuthentication;
    }

    public String getPhone() {
        return phone;
    }

    public String getWeChatNickName() {
        return weChatNickName;
    }
}
