/*
 * Request body with order number, user id, an image description and an array of image strings.
 */
package com.ralrorex.happy.model.bean.message.request;

public class HttpRequestQuitOrder {
    public String orderNo; //订单号
    public int userId; //用户Id
    public String imgDec;

    public String[] imgList;
}
