/*
 * The visitor callbacks of the first list without the VIP pair: the visitor record, the end of a
 * refresh, and the trace rows.
 */
package com.ralrorex.happy.module.mine.view;

import com.ralrorex.happy.module.mine.presenter.VisitorListPresenter2;
import com.ralrorex.happy.network.bean.VisitorRecordBean;
import com.module.uiframe.view.IViewProgress;

import java.util.List;

public interface IViewVisitorList2 extends IViewProgress<VisitorListPresenter2> {

    void visitorRecordSuccess(VisitorRecordBean bean);

    void finishRefresh();

    void refreshTrace(List<VisitorRecordBean.DataBean.ListBean> list);
}
