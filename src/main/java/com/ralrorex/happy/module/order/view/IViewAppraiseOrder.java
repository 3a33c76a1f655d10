package com.ralrorex.happy.module.order.view;

import com.ralrorex.happy.module.order.presenter.AppraiseOrderPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * The rating screen of an order; the presenter finishes it after a sent rating.
 */
public interface IViewAppraiseOrder extends IViewProgress<AppraiseOrderPresenter> {
}
