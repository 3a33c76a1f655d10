package com.ralrorex.happy.network.bean;

/**
 * Request body for a page of the user's visitor records.
 */
public class VisitorRecordWriteBean {

    private String userId;
    private int pageNum;
    private int pageSize;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
