/*
 * Carries the result of a mic seat operation: join flag, lock, mic, queue type, room, acting and
 * target users, and seat.
 */
package com.ralrorex.happy.model.bean.room;

public class SerMicIndexInfo {
    /**
     * The constants give 1 and 0 their names for joining and leaving a seat.
     */
    public static final int JOINSEAT = 1;
    public static final int LEAVESEAT = 0;
    public int isJoin;
    public int isLock;
    public int mic;
    /**
     * 麦序状态-仅上麦请求返回
     */
    public int type;
    public int roomId;
    /**
     * 操作用户ID
     */
    public int userId;
    /**
     * 目标用户id
     */
    public int targetUserId;
    /**
     * seatId is an Integer, so an absent value stays null instead of reading as seat 0.
     */
    public Integer seatId;

}
