package com.ralrorex.happy.network.bean;

import java.util.List;

/**
 * A page of moments topics. Holder of the topic entry type, whose fields are read by the topic
 * list.
 */
public class TopicListWithPageBean {

    private List<ListBean> list;
    /**
     * Number of pages.
     */
    private int pages;

    public List<ListBean> getList() {
        return list;
    }

    public int getPages() {
        return pages;
    }

    public static class ListBean {
        private int topicId;
        private String topicName;
        /**
         * Number of posts under the topic.
         */
        private int postNum;

        public int getTopicId() {
            return topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public int getPostNum() {
            return postNum;
        }
    }
}
