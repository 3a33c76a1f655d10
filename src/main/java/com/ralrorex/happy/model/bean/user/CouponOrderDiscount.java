/*
 * Serializable coupon applied to an order: id, name, discount and full-reduction amount.
 */
package com.ralrorex.happy.model.bean.user;

import java.io.Serializable;

public class CouponOrderDiscount  implements Serializable {

    public int couponId;
    public String  couponName;
    public int discount;
    public int fullReduction;

}
