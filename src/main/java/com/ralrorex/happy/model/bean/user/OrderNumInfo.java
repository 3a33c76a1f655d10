/*
 * Serializable order quota: the order counts, the order-button block flag, and the user's skills
 * as a list of AuthPlayInfo entries.
 */
package com.ralrorex.happy.model.bean.user;

import java.io.Serializable;
import java.util.List;

public class OrderNumInfo implements Serializable {

      /*
       * "endOrderNum":可下单数，
       * "currentOrderNum":当前订单数，
	  "orderButton":下单按钮屏蔽 0, 不屏蔽 1 屏蔽
      */
  public int   endOrderNum;
  public int   currentOrderNum;
  public int   orderButton;
  public List<AuthPlayInfo> userSkillList;
}
