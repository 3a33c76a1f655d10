/*
 * Identifies a user's VIP level with their nickname and avatar URL.
 */
package com.ralrorex.happy.model.bean.room;

public class VipGlobal {
    public int userId;
    public int vip;
    public String nickName;
    public String thumbIconURL;
}
