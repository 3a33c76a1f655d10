/*
 * Carries the reply to a game socket request as a mutable bean. result says how the request ended,
 * and roomId, gameCode, matchCount and the matched players describe the room. Each accessor only
 * reads or writes its field.
 */
package com.ralrorex.happy.network.socket;

import java.util.List;

/**
 * Result of a game socket request (match, start, join or create a game room).
 */
public class SocketGameDataBean {

    /**
     * 0 success, 2 identity verification needed, anything else failed with error as the text.
     */
    private int result;
    /**
     * roomId is a long. Unset fields read as 0, so a failed result usually leaves roomId and
     * gameCode at 0 unless the sender filled them.
     */
    private long roomId;
    private int gameCode;
    private int matchCount;
    /**
     * Stays null unless set, so showing it on a failed result needs a fallback text.
     */
    private String error;
    /**
     * Null until set. The setter stores the list passed in rather than a copy, so later changes to
     * that list show through getMatchPlayer.
     */
    private List<UserInfoBean> matchPlayer;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getGameCode() {
        return gameCode;
    }

    public void setGameCode(int gameCode) {
        this.gameCode = gameCode;
    }

    public int getMatchCount() {
        return matchCount;
    }

    public void setMatchCount(int matchCount) {
        this.matchCount = matchCount;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<UserInfoBean> getMatchPlayer() {
        return matchPlayer;
    }

    public void setMatchPlayer(List<UserInfoBean> matchPlayer) {
        this.matchPlayer = matchPlayer;
    }

    /**
     * One matched player.
     */
    public static class UserInfoBean {
        /**
         * userId here is a long, unlike the String userId used by the chat beans, so it must be
         * converted before comparing across them.
         */
        private int level;
        private String nickName;
        private int sex;
        private String thumbIconURL;
        private long userId;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getThumbIconURL() {
            return thumbIconURL;
        }

        public void setThumbIconURL(String thumbIconURL) {
            this.thumbIconURL = thumbIconURL;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
