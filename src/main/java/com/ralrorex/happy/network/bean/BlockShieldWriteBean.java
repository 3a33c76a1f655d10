/*
 * Write-only request body pairing a numeric userId with a numeric targetId; both stay 0 until set.
 */
package com.ralrorex.happy.network.bean;

public class BlockShieldWriteBean {
    private int userId;
    private int targetId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }
}
