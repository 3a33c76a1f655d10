package com.ralrorex.happy.network.bean;

import com.ralrorex.happy.model.bean.user.HeartVoice;

import java.util.List;

/**
 * Another user's profile as seen by the current user.
 */
public class StrangerBean {

    private int userId;
    private String nickName;
    /**
     * The current user's remark for this user, empty for none.
     */
    private String remark;
    private String iconUrl;
    private String thumbIconUrl;
    /**
     * Avatar frame, empty for none.
     */
    private String iconFrame;
    /**
     * 1 male, otherwise female.
     */
    private int sex;
    private int level;
    private int charm;
    private int isMember;
    private int vip;
    /**
     * 3 is an official account.
     */
    private int role;
    /**
     * 0 not a friend, 1 friend.
     */
    private int isFriend;
    /**
     * The city the user shows on the profile; empty when hidden.
     */
    private String city;
    private HeartVoice heartVoice;
    private PlayStatusBean playStatus;
    private List<BackgroundListBean> backgroundList;

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemark() {
        return remark;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getThumbIconUrl() {
        return thumbIconUrl;
    }

    public String getIconFrame() {
        return iconFrame;
    }

    public int getSex() {
        return sex;
    }

    public int getLevel() {
        return level;
    }

    public int getCharm() {
        return charm;
    }

    public int getIsMember() {
        return isMember;
    }

    public int getVip() {
        return vip;
    }

    public int getRole() {
        return role;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public String getCity() {
        return city;
    }

    public HeartVoice getHeartVoice() {
        return heartVoice;
    }

    public PlayStatusBean getPlayStatus() {
        return playStatus;
    }

    public List<BackgroundListBean> getBackgroundList() {
        return backgroundList;
    }

    /**
     * Where the user is now: a room (roomId nonzero, gameCode "0") or a game (gameCode and
     * gameName).
     */
    public static class PlayStatusBean {
        public int roomId;
        public String gameCode;
        public String gameName;
    }

    /**
     * One profile background picture.
     */
    public static class BackgroundListBean {
        private String backgroundUrl;

        public String getBackgroundUrl() {
            return backgroundUrl;
        }
    }
}
