package com.ralrorex.happy.network.bean;

/**
 * An emoticon in a chat message. Public fields read directly.
 */
public class EmojiInfoBean {
    public String emName;
    public String animURL;
}
