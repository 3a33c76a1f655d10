package com.ralrorex.happy.network.bean;

import com.ralrorex.happy.model.bean.member.VipCategory;

import java.util.List;

/**
 * The user's membership state for the member centre. Public fields, read directly.
 */
public class MemberCenterBean {
    /**
     * 1 member, -1 level reached but not yet a member, 0 not a member.
     */
    public int isMember;
    /**
     * Current vip level, 0 for none. Level n is vipCategoryList.get(n - 1).
     */
    public int vip;
    public String nickName;
    public String thumbIconUrl;
    public String vipIconUrl;
    public List<VipCategory> vipCategoryList;
    public int growth;
    public int growthLine;
    public String expiration;
    public String expirationStr;
    public int relegation;
    public int relegationLine;
    public String shipUrl;
}
