/*
 * View contract for one coupon tab, fed by its presenter on top of the progress handling it
 * inherits.
 */
package com.ralrorex.happy.module.order.view;

import com.ralrorex.happy.model.bean.user.CouponInfo;
import com.ralrorex.happy.module.order.presenter.CouponFragmentListPresenter;
import com.module.uiframe.view.IViewProgress;

import java.util.List;

/**
 * One tab of the coupon picker.
 */
public interface IViewCouponFragmentList extends IViewProgress<CouponFragmentListPresenter> {
    /**
     * Receives the coupons loaded for this tab.
     */
    void refreshServer(List<CouponInfo> list);
}
