/*
 * Service order summary: order number and time, playUserId and userId, skill type, count and
 * amount.
 */
package com.ralrorex.happy.model.bean.user;

public class ServerOrder {

	public String orderNo;
	public String orderTime;
	public int playUserId;
	public String skillType;
	public int orderNum;
	public int orderAmount;
	public int userId;


}
