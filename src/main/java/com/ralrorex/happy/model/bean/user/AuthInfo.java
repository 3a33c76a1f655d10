/*
 * Serializable record of a user's authentication state: audit, type, overall and submit status
 * codes, plus a tip message.
 */
package com.ralrorex.happy.model.bean.user;

import java.io.Serializable;

public class AuthInfo  implements Serializable {
  public int userId;

  public int auditStatus;
  public int autType;
  public int status;
  public int submitStatus;
  public String tipMsg;
}
