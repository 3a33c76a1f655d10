/*
 * Request body carrying an acting user id, a group id and an array of user ids.
 */
package com.ralrorex.happy.model.bean.message.request;

public class HttpRequestAddGroup {
    public int userId;
    public int groupId;
    public int[] userIds;
}
