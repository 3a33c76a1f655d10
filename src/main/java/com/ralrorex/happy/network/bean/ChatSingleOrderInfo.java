package com.ralrorex.happy.network.bean;

/**
 * A play order shown as a chat message. Public fields read directly.
 */
public class ChatSingleOrderInfo {
    public String orderNo;
    public int userId;
    public int playUserId;
    /**
     * 2 means the order was quit; with 1, serviceStatus tells the stage.
     */
    public int orderStatus;
    /**
     * 0 waiting for the player, 1 accepted, 2 rejected, 3 finished.
     */
    public int serviceStatus;
    public int isAppraise;
    public String ctime;
    public String receiveTime;
    public String startTime;
    public String endTime;
    public String orderAmount;
    public String skillName;
    public String skillType;
    public String skillUrl;
}
