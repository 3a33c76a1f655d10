package com.ralrorex.happy.network.bean;

/**
 * Request body that adds a song to, or removes it from, the room's music list. No field of it is
 * read or written in the app code.
 */
public class RoomAddOrDeleteMusicWriteBean {
}
