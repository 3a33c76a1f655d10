/*
 * A request body for sending a room invite. It carries the user and room ids, text, sort order,
 * cover and the list of invited ids.
 */
package com.ralrorex.happy.model.bean.room;

public class SendInvateWrite {
    /**
     * 用户id
     */
    public int userId;
    /**
     * 房间id
     */
    public int roomId;
    /**
     * 文案
     */
    public String title;
    /**
     * 排序
     */
    public int sort;
    /**
     * 封面
     */
    public String cover;
    /**
     * 玩法
     */
    public Integer gameCode;
    /**
     * 推送列表
     */
    public int[] inviteList;
}
