/*
 * One player in a game record: position, name, thumbnail, result and user id.
 */
package com.ralrorex.happy.model.bean.user;

public class WarUserInfo  {

	public int sort;
	public String userName;
	public String thumbIconUrl;
	public int result;
	public int userId;

}
