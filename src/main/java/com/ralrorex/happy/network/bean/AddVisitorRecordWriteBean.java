/*
 * Write-only request body pairing the visiting userId with the visited toUserId, both held as
 * strings.
 */
package com.ralrorex.happy.network.bean;

public class AddVisitorRecordWriteBean {

    private String userId;
    private String toUserId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }
}
