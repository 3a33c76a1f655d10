package com.ralrorex.happy.network.bean;

/**
 * Request body that likes a post (type 1) or takes the like back (type 0).
 */
public class LikeWriteBean {
    private String userId;
    private String postId;
    private int type;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
