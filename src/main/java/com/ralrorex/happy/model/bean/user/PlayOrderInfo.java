package com.ralrorex.happy.model.bean.user;

import java.io.Serializable;

/**
 * Amounts are in cents. For example, an orderAmount of 1250 means 12.50.
 */
public class PlayOrderInfo implements Serializable {

	public int recordId;
	public float userStar;
	public int sex;
	public int userId;
	public String skillName;
	public String skillType;
	public String skillUrl;
	public String orderNo;
	public String ctime;
	public String nickName;
	public String thumbIconUrl;
	//整单金额，单位分
	public int orderAmount;
	public  String receiveTime;
	//单位小时 1位小数
	public int orderNum;
	//0:已预约，1:已退款，2:进行中，3:已确认，4:已评价，5:已完成，6:订单纠纷
	public int orderStatus;
	//0 主播拒接  1 已接受 2 开始服务 3 结束 订单并且正常 4 结束 订单并且异常 5 未搭理  6 失败  7 开始服务已开始
	public int serviceStatus;
	public String userAppraise;
	public String endTime;
	public String startTime;
	//单位分
	public int payAmount;
	/**
	 * playUserId is a String here, while userId is an int.
	 */
	public String playUserId;



}
