/*
 * Request body for removing a friend. Unlike in AddFriendWriteBean, both ids are ints.
 */
package com.ralrorex.happy.network.bean;

public class DeleteFriendWriteBean {
    private int userId;
    private int friendId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }
}
