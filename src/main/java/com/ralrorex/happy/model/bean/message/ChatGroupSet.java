package com.ralrorex.happy.model.bean.message;

import java.io.Serializable;
import java.util.List;

/**
 * Parsed by HttpReponseGroupSet; flag fields are 1/0 ints as noted, and isMember is an unannotated
 * int.
 */
public class ChatGroupSet implements Serializable {
    public int groupId; //群ID
    public int groupGrade; //群等级
    public String groupName; //群名称
    public int groupNum; //群人数
    public String groupNotice; //群公告 如果没有返回群介绍
    public String groupIntro; //群介绍
    public int notDisturb; //免打扰 ，1开启,0关闭,默认0
    public int flagTop; //置顶 ，1开启,0关闭,默认0
    public int flagAuthority; //有无编辑群昵称权限 是的话显示群昵称选项 ，1是,0没有,默认0
    public List<GroupUser> groupUser;
    public int isMember;

}
