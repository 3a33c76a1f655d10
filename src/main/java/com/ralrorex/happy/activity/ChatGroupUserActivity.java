/*
 * Member list whose row taps depend on the extras. With selectPeo a tap hands the group to that
 * member through chageGroupHost, with type 1 a tap sends the member to updateAmin, and otherwise a
 * tap ticks the member while picking is on. Picking state lives in mPicking and in each
 * GroupUser's select flag. The right button's first press turns picking on. Its second press
 * collects the ticked members from mUsers, clears every flag, turns picking off and passes any
 * ticked members to deleteUser.
 */
package com.ralrorex.happy.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.presenter.ChatGroupUserPresenter;
import com.ralrorex.happy.activity.view.IViewChatGroupUser;
import com.ralrorex.happy.glide.ImageLoad;
import com.ralrorex.happy.model.bean.message.GroupUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Members of a group (or of a guild, type 3). Plain mode: the right button turns on picking, and
 * a second press removes the picked members (the picks are dropped either way). selectPeo mode: a tap hands the group to that
 * member. Type 1: a tap makes that member an admin.
 */
public class ChatGroupUserActivity extends MessageListScreen<ChatGroupUserPresenter, GroupUser> implements IViewChatGroupUser {

    /**
     * True between the first and the second press of the right button; bind reads it to decide
     * whether to show tick marks.
     */
    private boolean mPicking;
    /**
     * Holds the list last given to setData, and the removal step reads the select flags from it.
     * It is never null.
     */
    private List<GroupUser> mUsers = new ArrayList<>();

    public static void start(Activity activity, int groupId, boolean selectPeo, int type) {
        activity.startActivity(intent(activity, groupId, selectPeo, type));
    }

    /**
     * Picks the new owner; RESULT_OK once the group is handed over.
     */
    public static void startForResult(Activity activity, int groupId, int requestCode) {
        // This entry always opens in owner-picking mode with type -1.
        activity.startActivityForResult(intent(activity, groupId, true, -1), requestCode);
    }

    private static Intent intent(Activity activity, int groupId, boolean selectPeo, int type) {
        Intent intent = new Intent(activity, ChatGroupUserActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("selectPeo", selectPeo);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    public void doInitViews() {
        super.doInitViews();
        tvTitle.setText(R.string.group_members);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.group_member_pick);
        tvRight.setOnClickListener(v -> {
            if (!mPicking) {
                mPicking = true;
                tvRight.setText(R.string.group_member_remove);
                // The adapter is null until setData has run. The refresh redraws every row with
                // its empty ○ mark.
                if (rvList.getAdapter() != null) {
                    rvList.getAdapter().notifyDataSetChanged();
                }
                return;
            }
            List<GroupUser> picked = new ArrayList<>();
            for (GroupUser user : mUsers) {
                if (user.select) {
                    picked.add(user);
                    user.select = false;
                }
            }
            mPicking = false;
            tvRight.setText(R.string.group_member_pick);
            if (rvList.getAdapter() != null) {
                rvList.getAdapter().notifyDataSetChanged();
            }
            // deleteUser is called only when at least one member was ticked. For example, 2 ticked
            // out of 5 passes those 2, and none ticked makes no call.
            if (!picked.isEmpty()) {
                getPresenter().deleteUser(picked);
            }
        });
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new ChatGroupUserPresenter(this, this));
    }

    @Override
    public void setData(List<GroupUser> list) {
        // A null list becomes an empty one, so the removal loop can still use mUsers; the empty
        // text then shows.
        mUsers = list == null ? new ArrayList<>() : list;
        showList(mUsers, new RowAdapter<GroupUser>(this, new ArrayList<>()) {
            @Override
            public void bind(VH holder, List<GroupUser> datas, int position) {
                GroupUser user = datas.get(position);
                ImageLoad.loadImageCircle(activity, user.thumbIconUrl, holder.getView(R.id.iv_icon));
                holder.setText(R.id.tv_name, user.nickName);
                holder.setText(R.id.tv_desc, getString(user.flagAuthority == 2 ? R.string.group_role_owner
                        : user.flagAuthority == 1 ? R.string.group_role_admin : R.string.group_role_member));
                // The action text is a tick or a circle only while picking, and blank otherwise.
                holder.setText(R.id.tv_action, mPicking ? (user.select ? "✓" : "○") : "");
                holder.itemView.setOnClickListener(v -> {
                    // The order matters: selectPeo wins over type 1, and ticking happens only when
                    // neither applies.
                    if (getPresenter().selectPeo) {
                        getPresenter().chageGroupHost(user);
                    } else if (getPresenter().type == 1) {
                        getPresenter().updateAmin(user);
                    } else if (mPicking) {
                        user.select = !user.select;
                        // Only this row is redrawn, at the position it was bound with.
                        notifyItemChanged(position);
                    }
                });
            }
        });
    }

    @Override
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void hideRightBtn() {
        tvRight.setVisibility(View.GONE);
    }
}
