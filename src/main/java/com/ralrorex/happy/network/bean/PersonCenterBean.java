/*
 * Carries the user's own profile as plain fields, each with a getter and a setter, so values can
 * be changed on an instance after it is filled. It is Serializable with no declared
 * serialVersionUID, so its stream id is computed from the class's members and changes whenever a
 * field is added or removed.
 */
package com.ralrorex.happy.network.bean;

import java.io.Serializable;

/**
 * The user's own profile as shown on the personal centre. Serializable so it can be passed to
 * other screens in an Intent.
 */
public class PersonCenterBean implements Serializable {

    /**
     * The user id is an int here, while the login replies QQLoginBean and RegisterInfoBean keep it
     * as text.
     */
    private int userId;
    private String nickName;
    private String iconUrl;
    private String thumbIconUrl;
    /**
     * 1 male, otherwise female.
     */
    private int sex;
    private int level;
    /**
     * Diamond and gold balances as whole numbers, the two currencies that PayWriteBean's payType
     * chooses between.
     */
    private int diamond;
    private int gold;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getThumbIconUrl() {
        return thumbIconUrl;
    }

    public void setThumbIconUrl(String thumbIconUrl) {
        this.thumbIconUrl = thumbIconUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }
}
