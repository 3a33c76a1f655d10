package com.ralrorex.happy.model.bean.room;

/**
 * role codes jump from 3 to 15 and beyond, so they do not form a dense range.
 */
public class RoomBase {
    public int userId;
    public String name;
    public int status;
    public int roomId;
    /**
     * 角色
     *      无角色	0
     *      房主	1
     *      超级管理员	2
     *      管理员	3
     *      收礼人	15
     *      麦序	16
     *      SVIP	20
     *      麦头像	21
     */
    public int role;
    public int isOnSeat;
    public int seatId;
    public int isLock;
}
