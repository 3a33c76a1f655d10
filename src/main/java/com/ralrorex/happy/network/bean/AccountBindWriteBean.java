package com.ralrorex.happy.network.bean;

public class AccountBindWriteBean {
    private int userId;
    private String phone;
    private String code;
    private int type;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(int type) {
        this.type = type;
    }
}
