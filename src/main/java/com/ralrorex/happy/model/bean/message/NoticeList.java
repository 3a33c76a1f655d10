/*
 * Serializable notice list entry holding intro text, time string, unread count and type code.
 */
package com.ralrorex.happy.model.bean.message;

import java.io.Serializable;

public class NoticeList implements Serializable{
    public String contentIntro;
    public String noticeTime; //时间戳
    public int unreadNum;
    public int noticeType;
}
