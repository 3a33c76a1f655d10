/*
 * Serializable coupon with its id, discount and full-reduction amounts, category, use status,
 * expiry date and owner.
 */
package com.ralrorex.happy.model.bean.user;

import java.io.Serializable;

public class CouponInfo implements Serializable {

	public int couponId;
	public int discount;
	public int fullReduction;
	//0 通用陪玩券 1 享券
	public int categoryType;
	public String  categoryName;
	//0 未使用 1已使用
	public  int couponStatus;
	public  String expiresDate;//到期日期
    public int  userId;
}
