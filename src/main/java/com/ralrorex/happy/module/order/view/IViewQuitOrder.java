package com.ralrorex.happy.module.order.view;

import com.ralrorex.happy.module.order.presenter.QuitOrderPresenter;
import com.ralrorex.happy.network.bean.UploadFileBean;
import com.module.uiframe.view.IViewProgress;

/**
 * The screen asking to quit an order, with evidence pictures.
 */
public interface IViewQuitOrder extends IViewProgress<QuitOrderPresenter> {
    /** The picture of slot position is uploaded. */
    void uploadFileSuccess(UploadFileBean bean, int position);
}
