package com.ralrorex.happy.network.bean;

/**
 * Reply with a topic's details. The topic screen receives the reply as a whole.
 */
public class TopicDetailBean {

    private String topicName;
    /**
     * Number of posts under the topic.
     */
    private int postNum;

    public String getTopicName() {
        return topicName;
    }

    public int getPostNum() {
        return postNum;
    }
}
