/*
 * Lists system notices on the shared message-list screen. The presenter calls setData, which binds
 * each notice's intro text, time and unread count into a row; tapping the row opens
 * NoticeDetailActivity for that notice's type. doInitViews runs the base setup first and then sets
 * this screen's title.
 */
package com.ralrorex.happy.activity;

import android.app.Activity;
import android.content.Intent;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.presenter.NoticeListPresenter;
import com.ralrorex.happy.activity.view.IViewNoticeList;
import com.ralrorex.happy.model.bean.message.NoticeList;

import java.util.ArrayList;
import java.util.List;

/**
 * System notices, one row per kind with its newest text and unread count; a row opens that
 * kind's newest notice.
 */
public class NoticeListActivity extends MessageListScreen<NoticeListPresenter, NoticeList> implements IViewNoticeList {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, NoticeListActivity.class));
    }

    @Override
    public void doInitViews() {
        super.doInitViews();
        tvTitle.setText(R.string.notice_title);
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new NoticeListPresenter(this, this));
    }

    @Override
    public void setData(List<NoticeList> list) {
        showList(list, new RowAdapter<NoticeList>(this, new ArrayList<>()) {
            @Override
            public void bind(VH holder, List<NoticeList> datas, int position) {
                NoticeList notice = datas.get(position);
                holder.setText(R.id.tv_name, notice.contentIntro);
                holder.setText(R.id.tv_desc, notice.noticeTime);
                // An unread count of zero or less leaves the badge text empty instead of showing
                // 0. For example, 3 shows "3" and 0 shows nothing.
                holder.setText(R.id.tv_action, notice.unreadNum > 0 ? String.valueOf(notice.unreadNum) : "");
                // The notice type is passed as a string, so type 2 opens the detail screen with
                // "2".
                holder.itemView.setOnClickListener(v -> NoticeDetailActivity.start(activity, String.valueOf(notice.noticeType)));
            }
        });
    }
}
