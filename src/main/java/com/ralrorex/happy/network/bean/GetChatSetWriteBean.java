/*
 * Request body with a single int field, targetId, which can be both read and set.
 */
package com.ralrorex.happy.network.bean;

public class GetChatSetWriteBean {

    private int targetId;

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }
}
