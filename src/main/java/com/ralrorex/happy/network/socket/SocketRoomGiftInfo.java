/*
 * Holds one won gift as three public fields, all set by the only constructor.
 */
package com.ralrorex.happy.network.socket;

import java.io.Serializable;

/**
 * One gift won in a room draw.
 */
public class SocketRoomGiftInfo implements Serializable {
    /**
     * giftNum is a long count, and nothing here rejects 0 or negative values.
     */
    public long giftNum;
    public String giftURL;
    public String giftName;

    public SocketRoomGiftInfo(long giftNum, String giftURL, String giftName) {
        this.giftNum = giftNum;
        this.giftURL = giftURL;
        this.giftName = giftName;
    }
}
