/*
 * Serializable identity record: user id, real name, card number and a thumbnail url.
 */
package com.ralrorex.happy.model.bean.user;

import java.io.Serializable;

public class IdetityInfo  implements Serializable {
	public int userId;
	public String realName;
	public String  cardNo;
	public String  thumbIconURL;

}
