/*
 * Carries settings to be written: an id, a user id and eight int switches, each with a plain
 * getter and setter. It has the same fields as UserSetBean except teensModel and modifiedTime, so
 * copying a UserSetBean into it field by field drops those two. Values are stored as given with no
 * range check, and any field left unset stays 0.
 */
package com.ralrorex.happy.network.bean;

public class UserSetWriteBean {

    /**
     * userId : 1
     * notReceiveNotice : 1
     * chatNotice : 1
     * systemNotice : 1
     * roomNotice : 1
     * sound : 1
     * shock : 1
     * position : 1
     * friendRecommend : 1
     */

    private int id;
    private int userId;
    private int notReceiveNotice;
    private int chatNotice;
    private int systemNotice;
    private int roomNotice;
    private int sound;
    private int shock;
    private int position;
    private int friendRecommend;

    /**
     * id is not in the doc block above but is handled like the other fields; left unset it is 0,
     * which cannot be told apart from a real id of 0.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getNotReceiveNotice() {
        return notReceiveNotice;
    }

    public void setNotReceiveNotice(int notReceiveNotice) {
        this.notReceiveNotice = notReceiveNotice;
    }

    public int getChatNotice() {
        return chatNotice;
    }

    public void setChatNotice(int chatNotice) {
        this.chatNotice = chatNotice;
    }

    public int getSystemNotice() {
        return systemNotice;
    }

    public void setSystemNotice(int systemNotice) {
        this.systemNotice = systemNotice;
    }

    public int getRoomNotice() {
        return roomNotice;
    }

    public void setRoomNotice(int roomNotice) {
        this.roomNotice = roomNotice;
    }

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public int getShock() {
        return shock;
    }

    public void setShock(int shock) {
        this.shock = shock;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getFriendRecommend() {
        return friendRecommend;
    }

    public void setFriendRecommend(int friendRecommend) {
        this.friendRecommend = friendRecommend;
    }
}
