/*
 * Summary row for one chat group; remarkType is kept as a string, not an int.
 */
package com.ralrorex.happy.model.bean.message;

public class GroupList {
    public int groupId; //群ID
    public String groupName; //群名称
    public String groupIcon; //群图片
    public String remarkType; // 1：Set陪玩会话列表,2：Set会话列表,3:审核列表
}
