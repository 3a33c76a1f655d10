/*
 * Serializable profile of a user's service skill: owner details, skill name, type and media,
 * average star, service country and region, and online flag. It also carries order counts and
 * amount, plus a select flag.
 */
package com.ralrorex.happy.model.bean.user;

import java.io.Serializable;

public class AuthPlayInfo implements Serializable{

  public String grade;
  public int id;
  public int serviceButton;
  public int userId;
  public String duration;
  public String sex;

  public String nickName;
  public String shadowColor;
  public String skillName;
  public String skillDescribe;
  public String skillUrl;
  public int open;
  public String playTime;
  public String type;
  /**
   * Typed Object, so code reading it must cast it to whatever structure the parser filled in.
   */
  public Object sectionMap;
  public int orderNum;
  public boolean select;
  public int age;
  public String thumbIconUrl;
  public String avgStar;
  public int serviceCountryId;
  public String serviceCountryName;

  public int serviceRegionId;
  public String serviceRegionName;
  //是否在线 0否 1 是
  public int online;

  //声音
  public String voiceUrl;
  //陪玩类型
  public String skillType;

  //等级
  public String homeUrl;
  //等级图标
  public String homeImgUrl;

  public String orderStatus;

  public int orderAmount;
  public int requiredOrderNum;
}
