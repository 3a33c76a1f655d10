/*
 * Serializable record of one game's results: time, user result, game code, name and icon, win
 * rate, count, cover, and the players as WarUserInfo.
 */
package com.ralrorex.happy.model.bean.user;

import java.io.Serializable;
import java.util.List;

public class WarRecorderInfo  implements Serializable {

	public String createTime;
	public int userResult;
	public int gameCode;
	public String gameName;
	public String gameIcon;
	public String winRate;
	public int num;
	public String coverUrl;
	public List<WarUserInfo> list;


}
