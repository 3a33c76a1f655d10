package com.ralrorex.happy.network.bean;

/**
 * One emoji of the room emoji panel: its resource name, label and drawable.
 */
public class RoomEnjoyBean {

    /**
     * Drawable resource name, such as "es_face_1".
     */
    private String enjoy;
    private String name;
    private int resourceId;

    public String getEnjoy() {
        return enjoy;
    }

    public void setEnjoy(String enjoy) {
        this.enjoy = enjoy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
