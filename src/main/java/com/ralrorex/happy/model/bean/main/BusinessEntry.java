/*
 * Holds one business entry's id, display name, icon URL and link URL.
 */
package com.ralrorex.happy.model.bean.main;

public class BusinessEntry {
    //业务入口类型，1.广场，2.set，3.我的
    public int id;
    public String name;
    public String iconUrl;
    public String linkUrl;
}
