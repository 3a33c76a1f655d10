/*
 * Serializable record of one membership privilege, mixing server-supplied URLs and names with
 * client-only fields filled in locally.
 */
package com.ralrorex.happy.model.bean.member;

import java.io.Serializable;

public class InterestListBean implements Serializable {
    //插入时使用，网络数据无
    public String description;

    public String exampleUrl; // 示例图
    public String iconUrl; // 小图标
    public String interest; // 特权名称
    public String darkUrl;
    public String vips;
    //插入时使用，默认false，选中时改true
    public boolean isGain;
}
