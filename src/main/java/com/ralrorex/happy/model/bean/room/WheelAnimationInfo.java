package com.ralrorex.happy.model.bean.room;

import java.io.Serializable;

/**
 * A serializable record for a wheel animation. It holds the sender's id, avatar and nickname, and
 * the gift's count, image and name. Its one constructor sets all six fields, and none of them has
 * a default.
 */
public class WheelAnimationInfo implements Serializable {
    public long userId;
    public String iconURL;
    public String nickName;
    public long giftNum;
    public String giftURL;
    public String giftName;

    public WheelAnimationInfo(long userId, String iconURL, String nickName, long giftNum, String giftURL, String giftName) {
        this.userId = userId;
        this.iconURL = iconURL;
        this.nickName = nickName;
        this.giftNum = giftNum;
        this.giftURL = giftURL;
        this.giftName = giftName;
    }
}
