package com.ralrorex.happy.model.bean.room;

/**
 * Describes a priced room action: its id, price, price type, name and URL, plus animation strings
 * in left and right pairs.
 */
public class RoomAction {
    public int emId;
    public int emPrice;
    public int priceType;
    public String emName;
    public String emUrl;

    /**
     * The six strings form left and right pairs for three phases: move, static and end.
     */
    public String moveAnimToLeft;
    public String moveAnimToRight;
    public String staticToLeft;
    public String staticToRight;
    public String endAnimToLeft;
    public String endAnimToRight;
}
