package com.ralrorex.happy.network.bean;

import java.util.List;

/**
 * The home page banners.
 */
public class GetActivityBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * The banner image.
         */
        private String fileUrl;
        /**
         * Where a tap leads: a web page, or the shop when it contains "mine/shop".
         */
        private String linkUrl;

        public String getFileUrl() {
            return fileUrl;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
