package com.ralrorex.happy.network.bean;

/**
 * One entry of the post list. DynamicPresenter also inserts entries that only carry a flag: the
 * topic card and the people-nearby card.
 */
public class DynamicBean {

    private boolean topicItem;
    private boolean nearbyItem;
    private int id;
    /**
     * The author.
     */
    private int userId;
    private String nickName;
    private String content;
    private String topicName;
    private int praiseNum;
    /**
     * 1 when the current user has liked it.
     */
    private int isPraise;

    public boolean isNearbyItem() {
        return nearbyItem;
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public String getTopicName() {
        return topicName;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public boolean isTopicItem() {
        return topicItem;
    }

    public void setTopicItem(boolean topicItem) {
        this.topicItem = topicItem;
    }

    public void setNearbyItem(boolean nearbyItem) {
        this.nearbyItem = nearbyItem;
    }
}
