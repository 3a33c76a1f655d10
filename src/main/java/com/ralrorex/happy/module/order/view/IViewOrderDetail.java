package com.ralrorex.happy.module.order.view;

import com.ralrorex.happy.module.order.presenter.OrderDetailPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * The detail screen of one order.
 */
public interface IViewOrderDetail extends IViewProgress<OrderDetailPresenter> {
}
