package com.ralrorex.happy.network.bean;

/**
 * A local picture picked for upload: its file path and pixel size.
 */
public class PicVideoVoiceInfoBean {

    private String path;
    private int width;
    private int height;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
