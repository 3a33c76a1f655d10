/*
 * Describes one membership tier: its privilege list, name, threshold, codes and agreement URL.
 */
package com.ralrorex.happy.model.bean.member;

import java.util.List;

public class VipCategory {
    public List<InterestListBean> interestList;
    public String name;
    public String vips;
    public int threshold;
    public int code;
    public int codeType; // vip码分类
    public String url; // 协议地址
}
