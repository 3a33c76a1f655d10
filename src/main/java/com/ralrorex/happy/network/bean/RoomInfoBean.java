package com.ralrorex.happy.network.bean;

import com.ralrorex.happy.model.bean.room.MicStatus;

import java.util.List;

/**
 * A voice room's state, as returned by the room info request.
 */
public class RoomInfoBean {

    private int roomId;
    /**
     * Display number; 0 means show roomId instead.
     */
    private int roomNum;
    private String name;
    private String backgroundUrl;
    private String noticeContent;
    private int heat;
    /**
     * 0 free mic, 1 mic queue.
     */
    private int micMode;
    private int isLock;
    /**
     * The room's type (theme), an id of the room types list.
     */
    private int roomType;
    /**
     * 1 when the public screen is banned.
     */
    private int isBanScreen;
    private int isFollow;
    /**
     * The user's role in this room.
     */
    private int role;
    private RoomMasterBean roomMaster;
    private List<RoomContributeBean.DataBean> charmRanking;
    private List<MicStatus> seatList;

    public int getRoomId() {
        return roomId;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public String getName() {
        return name;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public int getHeat() {
        return heat;
    }

    public int getMicMode() {
        return micMode;
    }

    public int getIsLock() {
        return isLock;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getIsBanScreen() {
        return isBanScreen;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getRole() {
        return role;
    }

    public RoomMasterBean getRoomMaster() {
        return roomMaster;
    }

    public List<RoomContributeBean.DataBean> getCharmRanking() {
        return charmRanking;
    }

    public List<MicStatus> getSeatList() {
        return seatList;
    }

    public void setSeatList(List<MicStatus> seatList) {
        this.seatList = seatList;
    }

    /**
     * The room owner.
     */
    public static class RoomMasterBean {
        private int userId;
        private String thumbIconUrl;

        public int getUserId() {
            return userId;
        }

        public String getThumbIconUrl() {
            return thumbIconUrl;
        }
    }
}
