/*
 * Request body holding a room id and an array of user ids, both set by the constructor.
 */
package com.ralrorex.happy.model.bean.room.request;

public class HttpRequestCharmChean {

    public String roomId;
    public String[] userIds;

    public HttpRequestCharmChean(String roomId, String[] userIds){
        this.roomId=roomId;
        this.userIds=userIds;
    }
}
