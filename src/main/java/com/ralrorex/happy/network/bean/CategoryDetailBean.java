/*
 * Same product shape as CategoryDetail, but the list sits one level deeper. A caller reads
 * getData, then getList, then each product's prices, and then each price option's entries per pay
 * type. It is parsed straight from the body with no decryption.
 */
package com.ralrorex.happy.network.bean;

import java.util.List;

/**
 * One page of products, parsed straight from the response body.
 */
public class CategoryDetailBean {

    /**
     * Null until the parser fills it, and getList on it can also be null; check both before use.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One product. Unlike CategoryDetail's ListBean, it has no comment tying picUrl to
         * animations.
         */
        public static class ListBean {
            private int productId;
            private String productName;
            private String picUrl;
            private List<PricesBean> prices;

            public int getProductId() {
                return productId;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getProductName() {
                return productName;
            }

            public List<PricesBean> getPrices() {
                return prices;
            }

            /**
             * One buyable option; priceId is what identifies it, and priceList holds its cost in
             * each pay type.
             */
            public static class PricesBean {
                private int priceId;
                private List<PriceListBean> priceList;

                public int getPriceId() {
                    return priceId;
                }

                public List<PriceListBean> getPriceList() {
                    return priceList;
                }

                public static class PriceListBean {
                    /**
                     * This is the same int field as payType in CategoryDetail's PriceListBean.
                     */
                    private int payType;
                    /**
                     * Kept as text; callers parse it if they need to compute with it.
                     */
                    private String price;

                    public int getPayType() {
                        return payType;
                    }

                    public String getPrice() {
                        return price;
                    }
                }
            }
        }
    }
}
