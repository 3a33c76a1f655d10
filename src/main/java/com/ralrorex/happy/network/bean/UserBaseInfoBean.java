package com.ralrorex.happy.network.bean;

/**
 * The signed-in user's basic profile, kept in UserCache.userInfo.
 */
public class UserBaseInfoBean {

    private int userId;
    private String nickName;
    private String iconUrl;
    private String thumbIconUrl;
    /**
     * 1 male, otherwise female.
     */
    private int sex;
    private int level;
    private int isMember;
    private int diamond;
    /**
     * 1 while teen mode is on.
     */
    private int teenModel;
    /**
     * The city shown on the profile; empty when hidden.
     */
    private String city;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getThumbIconUrl() {
        return thumbIconUrl;
    }

    public int getSex() {
        return sex;
    }

    public int getLevel() {
        return level;
    }

    public int getIsMember() {
        return isMember;
    }

    public int getDiamond() {
        return diamond;
    }

    public String getCity() {
        return city;
    }

    public void setTeenModel(int teenModel) {
        this.teenModel = teenModel;
    }
}
