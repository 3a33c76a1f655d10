package com.ralrorex.happy.network.bean;

import java.util.List;

/**
 * Request body that sends a gift in a room. The room screen copies it through JSON to send the
 * same gift again.
 */
public class RoomGiveGiftWriteBean {
    public long roomId;
    public int giftId;
    public int giftNum;
    public List<Long> receiverIds;
    /** 0: from the bag; 1: bought from the catalog. */
    public int type;
}
