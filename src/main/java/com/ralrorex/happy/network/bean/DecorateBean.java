package com.ralrorex.happy.network.bean;

import java.util.List;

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
            /**
             * DecorateFragment.refreshItem switches it between 2 and 0.
             */
            private int productStatus;

            public int getProductStatus() {
                return productStatus;
            }

            public void setProductStatus(int productStatus) {
                this.productStatus = productStatus;
            }
        }
    }
}
