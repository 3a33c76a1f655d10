/*
 * Request body for adding a friend. Both ids are strings here, and type stays 0 unless setType is
 * called.
 */
package com.ralrorex.happy.network.bean;

public class AddFriendWriteBean {

    private String userId;
    private String friendId;
    private int type;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
