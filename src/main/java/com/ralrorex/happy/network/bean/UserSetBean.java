/*
 * Holds one user's settings record: an id, a user id, nine int switches and a modified-time
 * string. The setters accept any int, not only the documented 0 and 1, so other values pass
 * straight through. Each field is read and written only through its own plain accessor, and no
 * field is derived from another.
 */
package com.ralrorex.happy.network.bean;

public class UserSetBean {

    /**
     * id : 1
     * userId : 1
     * notReceiveNotice : 1
     * chatNotice : 1
     * systemNotice : 1
     * roomNotice : 1
     * sound : 1
     * shock : 1
     * position : 1
     * friendRecommend : 1
     * teensModel : 1
     */

    private int id;
    /**
     * An int here, while UserInfoModifyWriteBean2 carries its user id as a String, so passing an
     * id between the two needs conversion.
     */
    private int userId;
    /**
     * Unlike the switches below it, this one has no comment giving its meaning; like the rest it
     * is an int that defaults to 0.
     */
    private int notReceiveNotice;
    /**
     * 开启聊天消息通知:0否,1是
     */
    private int chatNotice;
    /**
     * 开启系统消息通知:0否,1是
     */
    private int systemNotice;
    /**
     * 开启房间消息通知:0否,1是
     */
    private int roomNotice;
    /**
     * 声音:0否,1是
     */
    private int sound;
    /**
     * 震动:0否,1是
     */
    private int shock;
    /**
     * 开启位置:0否,1是
     */
    private int position;
    /**
     * 推荐好友:0否,1是
     */
    private int friendRecommend;
    /**
     * 青少年模式:0否,1是
     */
    private int teensModel;
    /**
     * Kept as a raw String with no parsing and not listed in the doc block above; setting it
     * changes no other field.
     */
    private String modifiedTime;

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

    public int getTeensModel() {
        return teensModel;
    }

    public void setTeensModel(int teensModel) {
        this.teensModel = teensModel;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }
}
