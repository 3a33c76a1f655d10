/*
 * A serializable record for one music track: its numeric id, title, album, artist, file path and a
 * selection flag.
 */
package com.ralrorex.happy.model.bean.music;

import java.io.Serializable;

public class Music implements Serializable {
    public int id;
    public String title;
    public String path;
    public String album;
    public String artist;
    public boolean select;

    /**
     * The parameters come in a different order from the fields: album and artist come before path,
     * so callers must pass path fifth.
     */
    public Music(int id, String title, String album, String artist, String path, boolean select) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.album = album;
        this.artist = artist;
        this.select = select;
    }
}
