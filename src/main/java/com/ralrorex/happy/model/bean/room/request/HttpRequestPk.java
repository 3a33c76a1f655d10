/*
 * Request fields for a room PK between two target users, with PK_MEILI (1) and PK_RENQI (2) as
 * codes for type.
 */
package com.ralrorex.happy.model.bean.room.request;

public class HttpRequestPk {

    public int roomId;
    public int userId;
    public int type;
    public String targetUserId1;
    public String targetUserId2;
    public int time;

    public static int PK_MEILI=1;
    public static int PK_RENQI=2;
}
