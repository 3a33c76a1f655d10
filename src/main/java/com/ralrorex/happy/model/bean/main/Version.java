package com.ralrorex.happy.model.bean.main;

/**
 * Filled by HttpResponseVersion; the isMust and status flags stay raw ints, not booleans.
 */
public class Version {

    public int id; // 记录编号
    public String version; // 版本号
    public int isMust; // 是否强制更新，1：必须，0：一般
    public String platform; // 平台（可通过逗号拆分为数组）
    public String introduction; // 版本介绍
    public String downloadUrl; // 下载地址
    public int status; // 状态，1：正常，0：删除
    public String createTime; // 创建时间
    public String updateTime; // 更新时间
}
