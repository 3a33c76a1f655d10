/*
 * Displays one notice. start passes the notice id as the String extra "id", and the presenter is
 * created in doSetPresenter with this screen as its view. showData, called with a NoticeData,
 * fills the title, time and content views.
 */
package com.ralrorex.happy.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.presenter.NoticeDetailPresenter;
import com.ralrorex.happy.activity.view.IViewNoticeDetail;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.model.bean.message.NoticeData;

/**
 * One system notice: title, time and text. Extra "id" names the notice.
 */
public class NoticeDetailActivity extends BaseNewActivity<NoticeDetailPresenter> implements IViewNoticeDetail {

    public static void start(Activity activity, String id) {
        Intent intent = new Intent(activity, NoticeDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_notice_detail);
    }

    @Override
    public void doInitViews() {
        // Only the back button is wired here; the text views are looked up each time showData
        // runs.
        find_view(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    public void doRegisterSubViews() {
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new NoticeDetailPresenter(this, this));
    }

    /**
     * createTime is shown as delivered, with no formatting applied here.
     */
    @Override
    public void showData(NoticeData noticeData) {
        ((TextView) find_view(R.id.tv_title)).setText(noticeData.title);
        ((TextView) find_view(R.id.tv_time)).setText(noticeData.createTime);
        ((TextView) find_view(R.id.tv_content)).setText(noticeData.content);
    }
}
