/*
 * Describes a gift category by its id, name and URL.
 */
package com.ralrorex.happy.model.bean.room;

public class GiftType {
    public int id;
    public String name;
    public String url;
}
