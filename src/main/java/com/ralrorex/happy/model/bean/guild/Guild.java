package com.ralrorex.happy.model.bean.guild;

import java.io.Serializable;

/**
 * Serializable so instances can go into Intent or Bundle extras; the same bean serves both the
 * guild list and single-guild responses.
 */
public class Guild implements Serializable {

    public String guildIcon; // 工会图标
    public int guildId; // 工会id
    public String guildName; // 工会名称
    public int guildNum; // 成员人数
    public int heat; // 热度
    public int isBroadcast; // 是否播报
    public int isInvitation; // 是否邀请加入工会
    public int memberRole; // 成员角色
    public String nickName; // 工会昵称
    public String introduce; // 工会简介
    public String typeName;
    public String voiceName;
    public int roomId; // 语音房间id
    public int level; // 工会等级
    public int status; // 审核状态
    public String coverUrl; // 工会封面

    public String thumbIconUrl;
    public String roomTypeUrl;
    public int sex;
    public int userId;
}
