package com.ralrorex.happy.network.bean;

/**
 * An order created for a paid product; its fields are forwarded to the payment page request.
 */
public class MemberPayOrderBean {

    private String orderNo;
    private String productName;
    private String totalAmount;

    public String getOrderNo() {
        return orderNo;
    }

    public String getProductName() {
        return productName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
