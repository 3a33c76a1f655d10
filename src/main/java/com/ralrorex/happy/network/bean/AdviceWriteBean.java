/*
 * Request body for feedback: the sender's numeric id, the message text and the contact text the
 * user gave, each filled by its setter.
 */
package com.ralrorex.happy.network.bean;

public class AdviceWriteBean {
    private int userId;
    private String content;
    private String contact;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }
}
