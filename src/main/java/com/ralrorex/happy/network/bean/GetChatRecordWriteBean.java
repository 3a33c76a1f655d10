/*
 * Paged request for chat records between userId and targetId. sort and filterType are passed as
 * given, and pageNum with pageSize picks the page; every field is an int that stays 0 until set.
 */
package com.ralrorex.happy.network.bean;

public class GetChatRecordWriteBean {

    private int userId;
    private int targetId;
    private int sort;
    private int filterType;
    private int pageNum;
    private int pageSize;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
