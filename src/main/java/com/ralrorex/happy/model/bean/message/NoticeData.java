/*
 * Serializable notice body with content, title and creation time, all as strings.
 */
package com.ralrorex.happy.model.bean.message;

import java.io.Serializable;

public class NoticeData implements Serializable{
    public String content;
    public String title;
    public String createTime;
}
