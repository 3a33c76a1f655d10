/*
 * Request body with the same fields as the add-group request: user, group and user-id array.
 */
package com.ralrorex.happy.model.bean.message.request;

public class HttpRequestDeteleUser {
    public int userId;
    public int groupId;
    public int[] userIds;
}
