/*
 * Identifies a gift in a ranking by its id, name and image URL.
 */
package com.ralrorex.happy.model.bean.room;

public class GiftRankType {
    public int giftId;
    public String giftName;
    public String giftUrl;
}
