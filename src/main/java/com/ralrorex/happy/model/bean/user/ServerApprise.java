/*
 * Review of a service: reviewer id, name, sex and images, plus the time, the review text and an
 * int star rating.
 */
package com.ralrorex.happy.model.bean.user;

public class ServerApprise {

	public String thumbIconUrl;
	public String ctime;
	public String nickName;
	public int userId;
	public int sex;
	public String userAppraise;
	public String iconUrl;
	public int userStar;


}
