package com.module.tools.im.chat_room.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A gift to animate: a room gift (senders, receivers) or a server-wide notice (from/to fields).
 * againNum is the combo count shown in the room chat; -1 until the chat adapter works it out.
 */
public class PresentAnimationInfo implements Serializable {
    public String dynamicPicture;
    public ESRoomUserInfo senders;
    public List<ESRoomUserInfo> receivers;
    public long giftNum;
    public String giftURL;
    public long roomId;
    public String giftName;
    public String continuousFlag;
    public String boxAnimation;
    public String boxName;
    public long type;
    public long fromUserId;
    public String fromNickName;
    public String fromIconURL;
    public long toUserId;
    public String toNickName;
    public String toIconURL;
    public int againNum = -1;
}
