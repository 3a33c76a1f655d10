/*
 * View contract that NoticeListActivity implements. Its presenter delivers the notices through
 * setData, which builds the rows.
 */
package com.ralrorex.happy.activity.view;

import com.ralrorex.happy.model.bean.message.NoticeList;

import java.util.List;

import com.ralrorex.happy.activity.presenter.NoticeListPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * List of system notices.
 */
public interface IViewNoticeList extends IViewProgress<NoticeListPresenter> {
    void setData(List<NoticeList> list);
}
