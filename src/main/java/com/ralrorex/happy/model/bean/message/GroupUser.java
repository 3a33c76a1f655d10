package com.ralrorex.happy.model.bean.message;

import java.io.Serializable;

public class GroupUser implements Serializable {
    public int userId; // 用户Id
    public String nickName; // 用户昵称
    public int sex; // 用户性别
    public int level; // 用户等级
    public String thumbIconUrl; //用户头像Url
    public int flagAuthority; //用户是否编辑群权限 ，1有,0没有,默认0
    public int flag; // 0群用户,1添加用户,2踢出用户

    public boolean select; //是否选中,用于选择群用户

    /**
     * Sets only flag; id, name and the rest stay at zero or null.
     */
    public GroupUser(int flag) {
        this.flag = flag;
    }
}
