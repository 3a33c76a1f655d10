/*
 * Serializable value holder for one room user, with public fields read and written directly and no
 * checks on any value.
 */
package com.module.tools.im.chat_room.bean;

import java.io.Serializable;

/**
 * A room user as named in gift messages: sender or receiver.
 */
public class ESRoomUserInfo implements Serializable {
    public long userId;
    public String nickName;
    public String thumbIconURL;
    public int sex;
    public int charm;

    /**
     * Leaves charm at its default 0; use the five-argument form when the charm is known.
     */
    public ESRoomUserInfo(long userId, String nickName, String thumbIconURL, int sex) {
        this.userId = userId;
        this.nickName = nickName;
        this.thumbIconURL = thumbIconURL;
        this.sex = sex;
    }

    public ESRoomUserInfo(long userId, String nickName, String thumbIconURL, int sex, int charm) {
        this(userId, nickName, thumbIconURL, sex);
        this.charm = charm;
    }
}
