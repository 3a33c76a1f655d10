/*
 * Paged request for the products named by oneCategoryId. The id travels as a string, and pageNum
 * and pageSize stay 0 unless set.
 */
package com.ralrorex.happy.network.bean;

public class CategoryDetailWriteBean {

    private String oneCategoryId;
    private int pageNum;
    private int pageSize;

    public void setOneCategoryId(String oneCategoryId) {
        this.oneCategoryId = oneCategoryId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
