package com.ralrorex.happy.network.bean;

/**
 * Request body that creates an order for a product price.
 */
public class MemberPayOrderWriteBean {
    public int productId;
    public int priceId;
    /**
     * Number of units ordered.
     */
    public int amount;
    public int payType;
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
