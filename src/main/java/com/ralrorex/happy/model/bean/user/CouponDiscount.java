/*
 * Serializable coupon summary: name, count, and the order coupon as a CouponOrderDiscount.
 */
package com.ralrorex.happy.model.bean.user;

import java.io.Serializable;

public class CouponDiscount implements Serializable {

	public String  couponName;
	public int  couponNum;
	public CouponOrderDiscount  playOrderCoupon;
}
