package com.ralrorex.happy.module.storedeco.view;

import com.ralrorex.happy.module.storedeco.presenter.DecorateListPresenter;
import com.ralrorex.happy.network.bean.DecorateBean;
import com.module.uiframe.view.IViewProgress;

import java.util.List;

/**
 * My decorations of the decoration store.
 */
public interface IViewDecorateList extends IViewProgress<DecorateListPresenter> {

    void refreshData(List<DecorateBean.DataBean.ListBean> listBeans);

    /** The decoration at position was put on or taken off; lastPosition is the one worn before, or -1. */
    void refreshItem(int lastPosition, int position);
}
