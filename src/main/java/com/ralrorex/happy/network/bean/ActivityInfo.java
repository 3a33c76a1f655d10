package com.ralrorex.happy.network.bean;

/**
 * An official activity shared into a chat. Public fields read directly; all are null until set.
 */
public class ActivityInfo {
    public String coverURL;
    public String title;
    public String createTime;
    public String intro;
    public String linkUrl;
}
