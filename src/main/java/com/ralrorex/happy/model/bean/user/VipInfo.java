/*
 * Serializable VIP state: membership and vip values, a tip message, profile fields, level and
 * growth, and four privilege switches.
 */
package com.ralrorex.happy.model.bean.user;

import java.io.Serializable;

public class VipInfo implements Serializable {

  public int userId;
  public int  isMember;
  public int vip;
  public String msgTips;
  public String nickName;
  public String thumbIconUrl;
  public int sex;
  public int level;
  public int growth;
  //特权值
  public int hideShow;
  public int rankingShow;
  public int forbidFollow;
  public int shieldWhisper;


}
