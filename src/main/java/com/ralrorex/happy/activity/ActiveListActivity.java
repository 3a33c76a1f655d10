/*
 * Lists activities that the presenter delivers through setData. Each call wraps the list in a
 * RowAdapter through showList. Each row loads the icon from iconUrl, shows toFinishPath as its
 * name, and hands the tapped Active to the presenter's jumpToBrowseActivty.
 */
package com.ralrorex.happy.activity;

import android.app.Activity;
import android.content.Intent;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.presenter.ActiveListPresenter;
import com.ralrorex.happy.activity.view.IViewActiveList;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.active.Active;

import java.util.ArrayList;
import java.util.List;

/**
 * The running activities (campaigns); a row opens its page in the in-app browser.
 */
public class ActiveListActivity extends MessageListScreen<ActiveListPresenter, Active> implements IViewActiveList {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ActiveListActivity.class));
    }

    @Override
    public void doInitViews() {
        super.doInitViews();
        tvTitle.setText(R.string.active_title);
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new ActiveListPresenter(this, this));
    }

    @Override
    public void setData(List<Active> list) {
        // A new adapter is built on every setData call and starts with an empty list. showList
        // then gives it the received list, and shows the empty text when that list is null or has
        // no items.
        showList(list, new RowAdapter<Active>(this, new ArrayList<>()) {
            @Override
            public void bind(VH holder, List<Active> datas, int position) {
                Active active = datas.get(position);
                ImageLoad.loadImage(activity, active.iconUrl, holder.getView(R.id.iv_icon));
                holder.setText(R.id.tv_name, active.toFinishPath);
                // The listener is set again on every bind, so a reused holder reports the Active
                // it currently shows.
                holder.itemView.setOnClickListener(v -> getPresenter().jumpToBrowseActivty(active));
            }
        });
    }
}
