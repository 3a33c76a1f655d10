/*
 * Lists a group's members for choosing admins. The presenter is built with this screen as its view
 * and delivers members through setData. Each row shows the avatar, nickname and role, and a tap
 * sends the member's userId to updateManage. start passes the group as the int extra "groupId".
 */
package com.ralrorex.happy.activity;

import android.app.Activity;
import android.content.Intent;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.presenter.AddChatGroupManagePresenter;
import com.ralrorex.happy.activity.view.IViewAddChatGroupManage;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.message.GroupUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The group's admins: a tap on a member turns their admin role on or off.
 */
public class AddChatGroupManageActivity extends MessageListScreen<AddChatGroupManagePresenter, GroupUser> implements IViewAddChatGroupManage {

    public static void start(Activity activity, int groupId) {
        Intent intent = new Intent(activity, AddChatGroupManageActivity.class);
        intent.putExtra("groupId", groupId);
        activity.startActivity(intent);
    }

    @Override
    public void doInitViews() {
        super.doInitViews();
        tvTitle.setText(R.string.group_set_admin);
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new AddChatGroupManagePresenter(this, this));
    }

    @Override
    public void setData(List<GroupUser> list) {
        showList(list, new RowAdapter<GroupUser>(this, new ArrayList<>()) {
            @Override
            public void bind(VH holder, List<GroupUser> datas, int position) {
                GroupUser user = datas.get(position);
                ImageLoad.loadImageCircle(activity, user.thumbIconUrl, holder.getView(R.id.iv_icon));
                holder.setText(R.id.tv_name, user.nickName);
                // The role text comes from flagAuthority: 2 gives the owner label, 1 the admin
                // label, and any other value, such as 0, the member label.
                holder.setText(R.id.tv_desc, getString(user.flagAuthority == 2 ? R.string.group_role_owner
                        : user.flagAuthority == 1 ? R.string.group_role_admin : R.string.group_role_member));
                // Only the userId goes to the presenter and the row is not redrawn here, so a
                // changed role appears only when setData delivers a new list.
                holder.itemView.setOnClickListener(v -> getPresenter().updateManage(user.userId));
            }
        });
    }
}
