/*
 * Holds an invite's URL, title and image URL as public strings.
 */
package com.ralrorex.happy.network.bean;

public class VoiceInvite {
    public String inviteUrl;
    /**
     * 分享标题
     */
    public String inviteTitle;
    /**
     * 分享图标
     */
    public String inviteImageURL;
}
