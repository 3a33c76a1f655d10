/*
 * Holds a list of items parsed from the body. data wraps list, and each entry has an id, a name, a
 * picture URL, term text and a status int.
 */
package com.ralrorex.happy.network.bean;

import java.util.List;

/**
 * Parsed straight from the body, like CategoryDetailBean, with no decryption step.
 */
public class DecorateBean {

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
            private int id;
            private String productName;
            private String picUrl;
            /**
             * Text to display as it is; it is never parsed here.
             */
            private String termDescribe;
            /**
             * DecorateFragment.refreshItem switches it between 2 and 0.
             */
            private int productStatus;

            public int getId() {
                return id;
            }

            public String getProductName() {
                return productName;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getTermDescribe() {
                return termDescribe;
            }

            public int getProductStatus() {
                return productStatus;
            }

            /**
             * This is the only setter in the class, so productStatus is the one value the client
             * can change in place without fetching again.
             */
            public void setProductStatus(int productStatus) {
                this.productStatus = productStatus;
            }
        }
    }
}
