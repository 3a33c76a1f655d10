package com.ralrorex.happy.network.bean;

/**
 * Request body for a page of the music library. No field of it is read or written in the app
 * code.
 */
public class RoomMusicLibraryWriteBean {
}
