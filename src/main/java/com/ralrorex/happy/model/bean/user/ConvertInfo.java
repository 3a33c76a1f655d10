/*
 * Serializable account view for conversion: user profile fields and flags for a bound bank card
 * and WeChat pay. It also holds the BlankInfo card details and two ConvertData sets.
 */
package com.ralrorex.happy.model.bean.user;

import java.io.Serializable;

public class ConvertInfo  implements Serializable {

	public String nickName;
	public String weChatNickName;
	public String thumbIconUrl;
	public int sex;
	public int userId;
	public int level;
	public int isBindBankCard;
	public int isBindWeChatPay;
	public BlankInfo bankInfo;
	public ConvertData userConvert1;
	public ConvertData userConvert2;
}
