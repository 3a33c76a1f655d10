/*
 * Serializable user profile and session record. It holds ids, tokens, device and login data,
 * family, display fields, current room, effects, level, follower counts and several status codes.
 */
package com.ralrorex.happy.model.bean.user;

import java.io.Serializable;

public class UserInfo implements Serializable {

  public int id;
  public String userId;
  public String yxToken;
  public String love;
  public String userNo;
  public String deivceNo;
  public String createTime;
  public String loginTime;
  public String loginDeviceNo;
  public String enabled;
  public String familyId;
  public String familyName;

  public String nickName;
  public String birthDate;
  public String signName;
  public String ico;
  public String curRoomId;

  public String iconUrl;
  public String curRoomIco;
  public String roomName;

  public String bindPhone;
  public String effectId;
  public String effectCarUrl;
  public String effectGoodsId;
  public int sex;
  public int radioType;
  public int userLevelId;
  public String level;

  public String levelName;
  public int fansNum;
  public int focusNum;
  public int roomId;
    public int regist;
    public int certStatus;

 public int userType;
 public int cpStatus;
  /**
   * showWel is the only field with a default value, true, set whenever an instance is built
   * through its constructor.
   */
  public boolean showWel = true;






}
