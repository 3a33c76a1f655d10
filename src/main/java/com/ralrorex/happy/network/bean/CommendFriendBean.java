/*
 * Parsed from the body into data, whose list holds one entry per person. Each entry has only a
 * numeric userId, so this bean supplies nothing but ids.
 */
package com.ralrorex.happy.network.bean;

import java.util.List;

/**
 * Recommended friends.
 */
public class CommendFriendBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int userId;

            public int getUserId() {
                return userId;
            }
        }
    }
}
