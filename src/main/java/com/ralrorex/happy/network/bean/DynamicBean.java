package com.ralrorex.happy.network.bean;

/**
 * One entry of the post list. DynamicPresenter also inserts entries that only carry a flag: the
 * topic card and the people-nearby card.
 */
public class DynamicBean {

    private boolean topicItem;
    private boolean nearbyItem;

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
