package com.ralrorex.happy.network.bean;

import java.io.Serializable;

/**
 * Holder of the chat list entry type. A ChatListBean names the chat to open.
 */
public class MessageListBean {

    public static class DataBean {

        /**
         * One chat: a friend (sort 1, targetId the friend's user id) or a group (sort 2,
         * groupId). Serializable so it can travel in an Intent.
         */
        public static class ChatListBean implements Serializable {
            private int sort;
            private int targetId;
            private int groupId;
            private String alias;
            private String thumbIconURL;
            private int sex;
            /**
             * For the conversation list: the newest message's text, its time, the unread count
             * and whether the chat is pinned (1).
             */
            private String lastMessage;
            private String lastTime;
            private int unreadNum;
            private int flagTop;

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public int getTargetId() {
                return targetId;
            }

            public void setTargetId(int targetId) {
                this.targetId = targetId;
            }

            public int getGroupId() {
                return groupId;
            }

            public void setGroupId(int groupId) {
                this.groupId = groupId;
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

            public String getLastMessage() {
                return lastMessage;
            }

            public String getLastTime() {
                return lastTime;
            }

            public int getUnreadNum() {
                return unreadNum;
            }

            public int getFlagTop() {
                return flagTop;
            }
        }
    }
}
