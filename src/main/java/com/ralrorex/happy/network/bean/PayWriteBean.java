/*
 * Carries one store purchase: the paying user, the product and price, the currency in payType and
 * the unit count, each read and set through plain accessors. userId and amount are strings, so a
 * numeric count must be turned into text before setAmount, for example 3 becomes "3".
 */
package com.ralrorex.happy.network.bean;

/**
 * Request body for a store purchase.
 */
public class PayWriteBean {

    private String userId;
    private int productId;
    private int priceId;
    /**
     * 1 gold, 2 diamonds.
     */
    private int payType;
    /**
     * Number of units, as text.
     */
    private String amount;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getPriceId() {
        return priceId;
    }

    public void setPriceId(int priceId) {
        this.priceId = priceId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
