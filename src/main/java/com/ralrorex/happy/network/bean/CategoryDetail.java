/*
 * Holds the products of one category, parsed straight from the body with no decryption step,
 * unlike the BaseHttpResponse subclasses. Data runs from products to their price options, and each
 * option lists a price per pay type. Every getter returns the parsed value as it is.
 */
package com.ralrorex.happy.network.bean;

import java.util.List;

/**
 * The goods of one game prop category, parsed straight from the response body.
 */
public class CategoryDetail {

    /**
     * A plain field, so it stays null unless the parser fills it; check it before iterating.
     */
    private List<ListBean> data;

    public List<ListBean> getData() {
        return data;
    }

    public static class ListBean {
        /**
         * An image URL; one ending in "svga" is an animation.
         */
        private String picUrl;
        private int productId;
        private String productName;
        private List<PricesBean> prices;

        public String getPicUrl() {
            return picUrl;
        }

        public int getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public List<PricesBean> getPrices() {
            return prices;
        }

        /**
         * One buyable option of a product, found by priceId; its priceList gives what that option
         * costs in each pay type.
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
                 * 1 gold, 2 diamonds.
                 */
                private int payType;
                /**
                 * Kept as text, so callers must parse it themselves if they need a number.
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
