/*
 * Holds a bottle draw announcement for the room chat as public fields, set in full by its only
 * constructor.
 */
package com.ralrorex.happy.network.socket;

import java.io.Serializable;
import java.util.List;

/**
 * A bottle draw announced in the room chat. color (1 to 3) picks the chat row background.
 */
public class SocketRoomBottle implements Serializable {
    public long roomId;
    public long userId;
    /**
     * 1 male, otherwise female.
     */
    public int sex;
    public int type;
    public String nickName;
    public String iconURL;
    public int luckDrawNum;
    public List<SocketRoomGiftInfo> giftInfoList;
    public String notice;
    /**
     * color is stored as given, and nothing here limits it to 1 to 3.
     */
    public int color;

    /**
     * giftInfoList is kept as the list passed in, not a copy. Java serialization of this object
     * also writes each SocketRoomGiftInfo in it.
     */
    public SocketRoomBottle(long roomId, long userId, int sex, int type, String nickName, String iconURL,
                            int luckDrawNum, List<SocketRoomGiftInfo> giftInfoList, String notice, int color) {
        this.roomId = roomId;
        this.userId = userId;
        this.sex = sex;
        this.type = type;
        this.nickName = nickName;
        this.iconURL = iconURL;
        this.luckDrawNum = luckDrawNum;
        this.giftInfoList = giftInfoList;
        this.notice = notice;
        this.color = color;
    }
}
