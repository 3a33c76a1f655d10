package com.ralrorex.happy.model.bean.active;

/**
 * When an activity banner was last shown to a user. ActiveDialog keeps a JSON list of these in
 * shared preferences; saveTime is in milliseconds.
 */
public class ActiveSave {
    public int id;
    public int userId;
    public long saveTime;
}
