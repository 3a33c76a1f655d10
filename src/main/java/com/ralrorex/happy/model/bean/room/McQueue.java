package com.ralrorex.happy.model.bean.room;

/**
 * One user waiting in a room's mic queue, in queue order.
 */
public class McQueue {
    public String userId;
    public String nickName;
    public String thumbIconUrl;
    public int sex;
}
