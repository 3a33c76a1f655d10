/*
 * Shows the user's groups, which the presenter delivers through setData. Each row loads groupIcon
 * as a circle, shows groupName, and passes the tapped GroupList to jumpToChatGroup.
 */
package com.ralrorex.happy.activity;

import android.app.Activity;
import android.content.Intent;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.presenter.ChatGroupListPresenter;
import com.ralrorex.happy.activity.view.IViewChatGroupList;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.message.GroupList;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups the user belongs to; a row opens its group chat.
 */
public class GroupListActivity extends MessageListScreen<ChatGroupListPresenter, GroupList> implements IViewChatGroupList {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GroupListActivity.class));
    }

    @Override
    public void doInitViews() {
        super.doInitViews();
        tvTitle.setText(R.string.group_list_title);
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new ChatGroupListPresenter(this, this));
    }

    @Override
    public void setData(List<GroupList> list) {
        // A fresh adapter replaces the previous one on every call. A null or empty list shows the
        // empty text instead of rows.
        showList(list, new RowAdapter<GroupList>(this, new ArrayList<>()) {
            @Override
            public void bind(VH holder, List<GroupList> datas, int position) {
                GroupList group = datas.get(position);
                ImageLoad.loadImageCircle(activity, group.groupIcon, holder.getView(R.id.iv_icon));
                holder.setText(R.id.tv_name, group.groupName);
                // The whole GroupList item goes to the presenter, not just an id.
                holder.itemView.setOnClickListener(v -> getPresenter().jumpToChatGroup(group));
            }
        });
    }
}
