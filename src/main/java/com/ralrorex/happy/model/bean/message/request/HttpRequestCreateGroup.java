/*
 * Request body with a sponsor id and an array of user ids.
 */
package com.ralrorex.happy.model.bean.message.request;

public class HttpRequestCreateGroup {
    public int sponsorId;
    public int[] userIds;
}
