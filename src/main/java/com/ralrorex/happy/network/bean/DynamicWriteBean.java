/*
 * Paged request for posts. userId, toUserId and topicId are strings that stay null unless set, and
 * pageNum, pageSize and moments are ints that default to 0.
 */
package com.ralrorex.happy.network.bean;

public class DynamicWriteBean {

    private String userId;
    private int pageNum;
    private int pageSize;
    private int moments;
    private String toUserId;
    private String topicId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setMoments(int moments) {
        this.moments = moments;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
