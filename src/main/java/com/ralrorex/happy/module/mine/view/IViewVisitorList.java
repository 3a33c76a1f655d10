/*
 * Callbacks VisitorListPresenter makes on the visitor screen: showing or hiding a VIP offer, the
 * visitor record, the end of a refresh, and the trace rows to display.
 */
package com.ralrorex.happy.module.mine.view;

import com.ralrorex.happy.model.bean.user.VipInfo;
import com.ralrorex.happy.module.mine.presenter.VisitorListPresenter;
import com.ralrorex.happy.network.bean.VisitorRecordBean;
import com.module.uiframe.view.IViewProgress;

import java.util.List;

public interface IViewVisitorList extends IViewProgress<VisitorListPresenter> {

    void showOpenVipView(VipInfo vipInfo);

    void hideVipView();

    void visitorRecordSuccess(VisitorRecordBean bean);

    void finishRefresh();

    void refreshTrace(List<VisitorRecordBean.DataBean.ListBean> list);
}
