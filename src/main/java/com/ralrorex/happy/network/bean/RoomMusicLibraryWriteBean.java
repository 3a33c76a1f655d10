package com.ralrorex.happy.network.bean;

/**
 * Request body for a page of the music library; musicName, when set, searches it.
 */
public class RoomMusicLibraryWriteBean {
    private int userId;
    private int pageNum;
    private int pageSize;
    private String musicName;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }
}
