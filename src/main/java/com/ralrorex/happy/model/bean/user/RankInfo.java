/*
 * Serializable ranking row with position, user and room identity, images and creation time. It
 * holds two values: a long shown directly and a gift value kept as text.
 */
package com.ralrorex.happy.model.bean.user;

import java.io.Serializable;

public class RankInfo  implements Serializable {

	public int sort;
	public String thumbIconUrl;
	public String nickName;
	public String roomName;
	//单位魅：值,靓币,不用除100了直接显示
	public long showValue;
	public int userId;
	public int roomId;
	public String createTime;
	public String coverUrl;
	//单位分  需要处理
	public String giftValue;


}
