package com.ralrorex.happy.module.storedeco.view;

import com.ralrorex.happy.module.storedeco.presenter.StoreCategoryPresenter;
import com.ralrorex.happy.network.bean.CategoryDetailBean;
import com.module.uiframe.view.IViewProgress;

/**
 * One category of the decoration store.
 */
public interface IViewStoreCategory extends IViewProgress<StoreCategoryPresenter> {

    /** The category's goods; null when they could not be loaded. */
    void refreshData(CategoryDetailBean.DataBean data);
}
