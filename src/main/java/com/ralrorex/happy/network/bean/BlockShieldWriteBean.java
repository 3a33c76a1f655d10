package com.ralrorex.happy.network.bean;

/**
 * Request body that puts targetId on userId's blacklist.
 */
public class BlockShieldWriteBean {
    private String userId;
    private String targetId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
