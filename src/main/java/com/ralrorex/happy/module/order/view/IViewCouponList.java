package com.ralrorex.happy.module.order.view;

import com.ralrorex.happy.module.order.presenter.CouponListPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * The coupon picker screen holding the two coupon tabs.
 */
public interface IViewCouponList extends IViewProgress<CouponListPresenter> {
}
