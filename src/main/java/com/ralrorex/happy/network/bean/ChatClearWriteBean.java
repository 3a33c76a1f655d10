package com.ralrorex.happy.network.bean;

public class ChatClearWriteBean {

    private int userId;
    private int targetId;
    /**
     * The kind of chat being cleared, chosen by the caller.
     */
    private int sort;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
