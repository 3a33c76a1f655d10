package com.ralrorex.happy.network.bean;

public class GetChatSetWriteBean {

    private int targetId;

    public int getTargetId() {
        return targetId;
    }
}
