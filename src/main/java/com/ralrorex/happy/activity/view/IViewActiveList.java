/*
 * View contract driven by ActiveListPresenter. The campaign list arrives through setData, and
 * progress display is inherited.
 */
package com.ralrorex.happy.activity.view;

import com.ralrorex.happy.model.bean.active.Active;

import java.util.List;

import com.ralrorex.happy.activity.presenter.ActiveListPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * Screen of the activity (campaign) list.
 */
public interface IViewActiveList extends IViewProgress<ActiveListPresenter> {
    void setData(List<Active> list);
}
