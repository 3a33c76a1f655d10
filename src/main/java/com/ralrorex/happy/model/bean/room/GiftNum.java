/*
 * Holds a gift quantity option: an id, a count and a description.
 */
package com.ralrorex.happy.model.bean.room;

public class GiftNum {
    public String describe;
    public int id;
    public int num;
}
