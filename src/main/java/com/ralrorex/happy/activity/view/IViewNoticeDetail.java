/*
 * View contract for one notice. The presenter hands the notice to showData, and progress display
 * is inherited.
 */
package com.ralrorex.happy.activity.view;

import com.ralrorex.happy.model.bean.message.NoticeData;

import com.ralrorex.happy.activity.presenter.NoticeDetailPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * One system notice.
 */
public interface IViewNoticeDetail extends IViewProgress<NoticeDetailPresenter> {
    void showData(NoticeData noticeData);
}
