package com.ralrorex.happy.network.bean;

/**
 * Request body that changes a chat's settings. Only the id that matches chatAction is set
 * (targetId for 1 and 3, groupId for 2, guildId for 4); ids left null are not sent.
 */
public class UpdateChatSetWriteBean {

    private int userId;
    private int flagTop;
    private int flagDelete;
    private int notDisturb;
    private int chatAction;
    private Integer targetId;
    private Integer groupId;
    private Integer guildId;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setFlagTop(int flagTop) {
        this.flagTop = flagTop;
    }

    public void setFlagDelete(int flagDelete) {
        this.flagDelete = flagDelete;
    }

    public void setNotDisturb(int notDisturb) {
        this.notDisturb = notDisturb;
    }

    public void setChatAction(int chatAction) {
        this.chatAction = chatAction;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGuildId(int guildId) {
        this.guildId = guildId;
    }
}
