package com.ralrorex.happy.network.bean;

/**
 * A page of moments topics. Holder of the topic entry type, whose fields are read by the topic
 * list.
 */
public class TopicListWithPageBean {

    public static class ListBean {
        private String topicName;

        public String getTopicName() {
            return topicName;
        }
    }
}
