package com.ralrorex.happy.network.bean;

/**
 * Either an emoticon category (animUrl empty) or an emoticon of one. select is set on the client
 * for the highlighted category tab.
 */
public class ChatEnjoyBean {
    public int categoryId;
    public String emName;
    public String animUrl;
    public boolean select;
}
