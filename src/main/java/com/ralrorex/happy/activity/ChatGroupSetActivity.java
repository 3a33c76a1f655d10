/*
 * Edits a group's or a guild's settings, with the sort chosen by the caller. The presenter
 * delivers a ChatGroupSet through setData, which fills the fields, stores the set in mSet and
 * shows the edit controls only when flagAuthority is 1. Edits go back to the presenter: the name
 * and notice through updateChatINFO, pin and do-not-disturb through updateSet, and clearing and
 * leaving through their own calls. When the management screen returns RESULT_OK, for example after
 * a hand-over, getData is called again.
 */
package com.ralrorex.happy.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.presenter.ChatGroupSetPresenter;
import com.ralrorex.happy.activity.view.IViewChatGroupSet;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.model.bean.message.ChatGroupSet;
import com.module.tools.util.ToastUtil;

/**
 * Settings of a group chat (sort 2) or guild chat (sort 4): name, notice, members, pin and
 * do-not-disturb, clearing the history and leaving the group. Leaving closes it with RESULT_OK.
 */
public class ChatGroupSetActivity extends BaseNewActivity<ChatGroupSetPresenter> implements IViewChatGroupSet {

    private static final int REQUEST_MANAGE = 1;

    private TextView tvTitle;
    private EditText etName;
    private EditText etNotice;
    private TextView tvMembers;
    private TextView tvTop;
    private TextView tvNotDisturb;
    /**
     * Holds the last settings received from setData. It is null until then, and the pin and
     * do-not-disturb taps do nothing while it is null.
     */
    private ChatGroupSet mSet;

    public static void startForResult(Activity activity, int groupId, int sort, int requestCode) {
        Intent intent = new Intent(activity, ChatGroupSetActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("sort", sort);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_chat_group_set);
    }

    @Override
    public void doInitViews() {
        tvTitle = (TextView) find_view(R.id.tv_title);
        etName = (EditText) find_view(R.id.et_group_name);
        etNotice = (EditText) find_view(R.id.et_group_notice);
        tvMembers = (TextView) find_view(R.id.tv_member_count);
        tvTop = (TextView) find_view(R.id.tv_top);
        tvNotDisturb = (TextView) find_view(R.id.tv_not_disturb);
        find_view(R.id.iv_back).setOnClickListener(v -> finish());
        find_view(R.id.tv_save_name).setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            // The name is trimmed and must not be empty. The notice has no such check and can be
            // saved empty.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show(getString(R.string.group_name_empty));
                return;
            }
            // The first argument selects the field: 0 for the name, 1 for the notice.
            getPresenter().updateChatINFO(0, name);
        });
        find_view(R.id.tv_save_notice).setOnClickListener(v -> getPresenter().updateChatINFO(1, etNotice.getText().toString().trim()));
        // The member list opens without owner picking. Sort 4 passes type 3, and any other sort
        // passes -1.
        tvMembers.setOnClickListener(v -> ChatGroupUserActivity.start(this, getPresenter().groupId, false, getPresenter().sort == 4 ? 3 : -1));
        tvTop.setOnClickListener(v -> {
            if (mSet != null) {
                // Only the pin flag is flipped, and do-not-disturb keeps its stored value. For
                // example, flagTop 1 and notDisturb 0 become updateChatSet(0, 0, 0, ...). mSet is
                // not changed here, so the labels change only when setData runs again.
                updateSet(mSet.flagTop == 1 ? 0 : 1, mSet.notDisturb);
            }
        });
        tvNotDisturb.setOnClickListener(v -> {
            if (mSet != null) {
                updateSet(mSet.flagTop, mSet.notDisturb == 1 ? 0 : 1);
            }
        });
        find_view(R.id.tv_manage).setOnClickListener(v -> ChatGroupManageActivity.startForResult(this, getPresenter().groupId, getPresenter().sort, REQUEST_MANAGE));
        find_view(R.id.tv_clear).setOnClickListener(v -> getPresenter().clearChatHistory(getPresenter().sort));
        find_view(R.id.tv_leave).setOnClickListener(v -> getPresenter().deleteGroup());
    }

    /**
     * Pin and do-not-disturb of this chat; the id goes as groupId (action 2) or guildId (4).
     */
    private void updateSet(int flagTop, int notDisturb) {
        if (mSet == null) {
            return;
        }
        // Both flags are sent together, with 0 in the second position.
        getPresenter().updateChatSet(flagTop, 0, notDisturb, getPresenter().groupId, getPresenter().sort);
    }

    @Override
    public void doRegisterSubViews() {
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new ChatGroupSetPresenter(this, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MANAGE && resultCode == RESULT_OK) {
            // Only a RESULT_OK from the management screen triggers a reload.
            getPresenter().getData();
        }
    }

    @Override
    public void setData(ChatGroupSet chatGroupSet) {
        mSet = chatGroupSet;
        tvTitle.setText(chatGroupSet.groupName);
        etName.setText(chatGroupSet.groupName);
        etNotice.setText(chatGroupSet.groupNotice);
        tvTop.setText(chatGroupSet.flagTop == 1 ? R.string.group_top_on : R.string.group_top_off);
        tvNotDisturb.setText(chatGroupSet.notDisturb == 1 ? R.string.group_not_disturb_on : R.string.group_not_disturb_off);
        // Only flagAuthority 1 shows the name and notice save buttons and the management entry.
        // Any other value, 2 included, hides them.
        boolean canEdit = chatGroupSet.flagAuthority == 1;
        find_view(R.id.tv_save_name).setVisibility(canEdit ? View.VISIBLE : View.GONE);
        find_view(R.id.tv_save_notice).setVisibility(canEdit ? View.VISIBLE : View.GONE);
        find_view(R.id.tv_manage).setVisibility(canEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAllUser(int size) {
        tvMembers.setText(getString(R.string.group_member_count, size));
    }

    @Override
    public void updateName(String name) {
        // Only the title changes; the name field keeps whatever text it holds.
        tvTitle.setText(name);
    }
}
