/*
 * One product entry tied to a user id: name, quantity, time limit, use time, descriptions,
 * picture, status and sort order, plus the inherited response fields.
 */
package com.ralrorex.happy.model.bean.store;

import com.module.tools.network.bean.BaseHttpResponse;

public class PackBack extends BaseHttpResponse {
    public int id;
    public String createTime;

    public String attribute4;
    public int userId;
    public int productId;
    public String productName;
    public int productNum;
    public int timeLimit;//多长时间
    public String useTime;
    public String descript;
    public String termDescribe;
    public String picUrl;
    public int productStatus;
    public int sort;


}
