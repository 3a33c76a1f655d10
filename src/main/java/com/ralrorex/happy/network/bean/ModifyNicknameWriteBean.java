/*
 * Request body that sets a remark for a friend; userId, friendId and remark are filled through
 * setters only, with no getters to read them back.
 */
package com.ralrorex.happy.network.bean;

public class ModifyNicknameWriteBean {
    private int userId;
    private int friendId;
    private String remark;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
