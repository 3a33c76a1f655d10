/*
 * Plain holder for the reply to entering a chat. The outer object carries scalar results and
 * flags, and userInfo holds one ESUserInfoBean per member. Every field has a matching getter and
 * setter with no checks, so any value, including null, is stored and returned as given.
 */
package com.ralrorex.happy.network.socket;

import java.util.List;

/**
 * Result of joining a private or group chat, with the chat's members.
 */
public class SocketChatEnterBean {

    private int result;
    /**
     * groupId and targetId are kept as text, while the flags around them are ints; each reference
     * field stays null until set.
     */
    private String groupId;
    private int isFriend;
    private int isBlacklist;
    private int sort;
    private String targetId;
    /**
     * The list is stored by reference, so changes made to the list returned by getUserInfo show up
     * in this object.
     */
    private List<ESUserInfoBean> userInfo;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public int getIsBlacklist() {
        return isBlacklist;
    }

    public void setIsBlacklist(int isBlacklist) {
        this.isBlacklist = isBlacklist;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public List<ESUserInfoBean> getUserInfo() {
        return userInfo;
    }

    /**
     * Replaces the member list wholesale and keeps the caller's list itself rather than a copy.
     */
    public void setUserInfo(List<ESUserInfoBean> userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * One chat member. chatFrameAttribute is the JSON of the member's chat bubble style.
     */
    public static class ESUserInfoBean {
        private String alias;
        private String chatFrame;
        private String iconFrame;
        private String iconURL;
        /**
         * The member id is text here, the same as targetId on the outer object.
         */
        private String userId;
        /**
         * role is a plain int code; no range is checked when it is set.
         */
        private int role;
        /**
         * Stays null until set, so callers that parse it as JSON need to handle a missing value.
         */
        private String chatFrameAttribute;

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public String getChatFrame() {
            return chatFrame;
        }

        public void setChatFrame(String chatFrame) {
            this.chatFrame = chatFrame;
        }

        public String getIconFrame() {
            return iconFrame;
        }

        public void setIconFrame(String iconFrame) {
            this.iconFrame = iconFrame;
        }

        public String getIconURL() {
            return iconURL;
        }

        public void setIconURL(String iconURL) {
            this.iconURL = iconURL;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public String getChatFrameAttribute() {
            return chatFrameAttribute;
        }

        public void setChatFrameAttribute(String chatFrameAttribute) {
            this.chatFrameAttribute = chatFrameAttribute;
        }
    }
}
