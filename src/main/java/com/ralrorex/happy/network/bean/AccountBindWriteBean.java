/*
 * Holds the data to bind a phone or a WeChat account to a user. Set userId and type, then the pair
 * of fields that type names; the other pair can stay null.
 */
package com.ralrorex.happy.network.bean;

public class AccountBindWriteBean {
    private int userId;
    private String phone;
    private String code;
    /**
     * 0 a phone (phone, code), 1 a WeChat account (unionId, weChatNickName).
     */
    private int type;
    private String unionId;
    private String weChatNickName;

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

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setWeChatNickName(String weChatNickName) {
        this.weChatNickName = weChatNickName;
    }
}
