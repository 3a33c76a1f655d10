/*
 * Holds a room-entry event as a mutable bean with the entering user's profile, the room's online
 * count and the entry effect. Each accessor only reads or writes its field.
 */
package com.ralrorex.happy.network.socket;

/**
 * A user entered the room.
 */
public class SocketRoomEnterBean {

    /**
     * Both ids are Strings, unlike the long ids in SocketRoomLeavel, so matching an entry to a
     * leave needs a conversion.
     */
    private String roomId;
    private String userId;
    private String alias;
    private String thumbIconURL;
    private int sex;
    /**
     * role, isMember, vip and novice read 0 when the event leaves them out.
     */
    private int role;
    private int isMember;
    private int vip;
    /**
     * onlineNum is whatever count the event carried, and nothing here increments or checks it.
     */
    private int onlineNum;
    private int novice;
    private String nameplate;
    /**
     * URL of the entry SVGA; empty for none.
     */
    private String enterEffects;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getThumbIconURL() {
        return thumbIconURL;
    }

    public void setThumbIconURL(String thumbIconURL) {
        this.thumbIconURL = thumbIconURL;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public int getNovice() {
        return novice;
    }

    public void setNovice(int novice) {
        this.novice = novice;
    }

    public String getNameplate() {
        return nameplate;
    }

    public void setNameplate(String nameplate) {
        this.nameplate = nameplate;
    }

    /**
     * Returns null, not an empty String, when no value was ever set, so a test for "no effect"
     * should handle both.
     */
    public String getEnterEffects() {
        return enterEffects;
    }

    public void setEnterEffects(String enterEffects) {
        this.enterEffects = enterEffects;
    }
}
