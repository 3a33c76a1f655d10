package com.ralrorex.happy.model.bean.room;

import java.io.Serializable;

/**
 * A user's card inside a room: profile, where they sit and what concerns the viewer. seatIndex is
 * -1 when not seated; isBanMic and isLock describe that seat; isBanned is 1 while the user may
 * not write on the public screen; role is the role in this room (1 master, 2 manager, 3 official).
 */
public class RoomUserInfo implements Serializable {
    public String userId;
    public String nickName;
    public String thumbIconUrl;
    public int sex;
    public int role;
    public int vip;
    public int level;
    public int seatIndex = -1;
    public int isBanMic;
    public int isLock;
    public int isBanned;
    public int isFriend;
}
