/*
 * Callback by which OrderListPresenter hands one decoded page of server orders to a tab, alongside
 * IViewProgress's progress handling.
 */
package com.ralrorex.happy.module.auth.view;

import com.ralrorex.happy.model.bean.user.reponse.HttpResponseServerOrderPageList;
import com.ralrorex.happy.module.order.presenter.OrderListPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * One tab of the companion's orders.
 */
public interface IViewOrderList extends IViewProgress<OrderListPresenter> {
    void refreshOrder(HttpResponseServerOrderPageList data);
}
