package com.ralrorex.happy.network.bean;

public class BindListBean {

    /**
     * 0 means the user has not passed identity verification.
     */
    private int isAuthentication;

    public int getIsAuthentication() {
        return isAuthentication;
    }
}
