package com.ralrorex.happy.network.bean;

/**
 * Request body that adds a song of the library to the user's own music list.
 */
public class RoomAddOrDeleteMusicWriteBean {
    private int userId;
    private int musicId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }
}
