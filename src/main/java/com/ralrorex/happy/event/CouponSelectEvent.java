package com.ralrorex.happy.event;

/**
 * EventBus event posted when a coupon is picked. Picking none sends discount 0 and couponId -1.
 */
public class CouponSelectEvent {
    public int discount;
    public int couponId;

    public CouponSelectEvent(int discount, int couponId) {
        this.discount = discount;
        this.couponId = couponId;
    }
}
