package com.ralrorex.happy.network.bean;

/**
 * An activity banner shown in a voice room. Public fields read directly.
 */
public class RoomActivityDisplay {
    /**
     * Banner image URL; banners without one are not shown.
     */
    public String activityUrl;
    /**
     * 0 middle banner, 1 top banner.
     */
    public int place;
    /**
     * What a tap opens, as text: "1", "2" (treasure popup at jumpUrl), "4", "5", "10", or
     * anything else for a browser at jumpUrl.
     */
    public String activityType;
    public String jumpUrl;
}
