/*
 * Holds a wheel win announcement as public fields, all set by the only constructor.
 */
package com.ralrorex.happy.network.socket;

import java.io.Serializable;

/**
 * A wheel win announced in the room chat.
 */
public class SocketRoomWheel implements Serializable {
    public long roomId;
    public long userId;
    /**
     * 1 male, otherwise female.
     */
    public int sex;
    public String nickName;
    /**
     * giftNum is a long count. Unlike SocketRoomBottle, this type carries a single gift rather
     * than a list.
     */
    public long giftNum;
    public String giftURL;
    public String giftName;
    public String notice;

    public SocketRoomWheel(long roomId, long userId, int sex, String nickName, long giftNum, String giftURL,
                           String giftName, String notice) {
        this.roomId = roomId;
        this.userId = userId;
        this.sex = sex;
        this.nickName = nickName;
        this.giftNum = giftNum;
        this.giftURL = giftURL;
        this.giftName = giftName;
        this.notice = notice;
    }
}
