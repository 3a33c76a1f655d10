/*
 * Serializable game record summary for one user: total count, profile fields, overall win rate,
 * and one WarRecorderInfo per game.
 */
package com.ralrorex.happy.model.bean.user;

import java.io.Serializable;
import java.util.List;

public class WarRecorderTotalInfo  implements Serializable {

	public int totalNum;
	public int level;
	public int userId;
	public int sex;
	public String nickName;
	public String thumbIconUrl;
	public String totalWinRate;
	public List<WarRecorderInfo> list;


}
