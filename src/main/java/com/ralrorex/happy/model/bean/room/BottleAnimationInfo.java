/*
 * A serializable payload for a room overlay, filled by one of two constructors. The gift
 * constructor sets the sender, gift and notice fields and leaves content null. The text-only
 * constructor sets just content and leaves the numbers at 0 and the strings null.
 */
package com.ralrorex.happy.model.bean.room;

import java.io.Serializable;

public class BottleAnimationInfo implements Serializable {
    public long userId;
    public String iconURL;
    public String nickName;
    public long giftNum;
    public String giftURL;
    public String giftName;
    public String notice;
    public String content;

    //礼物动画
    public BottleAnimationInfo(long userId, String iconURL, String nickName, long giftNum, String giftURL, String giftName, String notice) {
        this.userId = userId;
        this.iconURL = iconURL;
        this.nickName = nickName;
        this.giftNum = giftNum;
        this.giftURL = giftURL;
        this.giftName = giftName;
        this.notice = notice;
    }

    //跑马灯
    public BottleAnimationInfo(String content) {
        // Only content is set, so userId and giftNum stay 0 and every other string stays null.
        this.content = content;
    }
}
