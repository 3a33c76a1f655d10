package com.ralrorex.happy.network.bean;

/**
 * One picture in the picture browser, with its pixel size.
 */
public class PicBrowseResource {

    private int width;
    private int height;
    private String url;

    public PicBrowseResource(int width, int height, String url) {
        this.width = width;
        this.height = height;
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }
}
