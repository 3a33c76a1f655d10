/*
 * Group management screen, opened for a result. It shows the grade line once the presenter
 * delivers the group's settings, sends grade raises to upPeople, opens the admin picker, and opens
 * the member list to pick a new owner. The hand-over result travels back through two screens:
 * ChatGroupUserActivity returns RESULT_OK here, and this screen passes RESULT_OK on to its own
 * caller and closes.
 */
package com.ralrorex.happy.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.presenter.ChatGroupManagePresenter;
import com.ralrorex.happy.activity.view.IViewChatGroupManage;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.model.bean.message.ChatGroupSet;

/**
 * Group management: raise the group's grade, pick the admins, hand the group over. The grade
 * button works once the group's settings have arrived. A hand-over closes it with RESULT_OK.
 */
public class ChatGroupManageActivity extends BaseNewActivity<ChatGroupManagePresenter> implements IViewChatGroupManage {

    private static final int REQUEST_HAND_OVER = 1;

    private TextView tvGrade;
    private TextView tvUpGrade;

    public static void startForResult(Activity activity, int groupId, int sort, int requestCode) {
        Intent intent = new Intent(activity, ChatGroupManageActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("sort", sort);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_chat_group_manage);
    }

    @Override
    public void doInitViews() {
        tvGrade = (TextView) find_view(R.id.tv_grade);
        tvUpGrade = (TextView) find_view(R.id.tv_up_grade);
        // The button stays disabled until setData runs, so upPeople cannot be reached before the
        // group's settings have arrived.
        tvUpGrade.setEnabled(false);
        tvUpGrade.setOnClickListener(v -> getPresenter().upPeople());
        find_view(R.id.iv_back).setOnClickListener(v -> finish());
        find_view(R.id.tv_set_admin).setOnClickListener(v -> AddChatGroupManageActivity.start(this, getPresenter().groupId));
        find_view(R.id.tv_hand_over).setOnClickListener(v -> ChatGroupUserActivity.startForResult(this, getPresenter().groupId, REQUEST_HAND_OVER));
    }

    @Override
    public void doRegisterSubViews() {
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new ChatGroupManagePresenter(this, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored, and the screen stays open.
        if (requestCode == REQUEST_HAND_OVER && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void setData(ChatGroupSet chatGroupSet) {
        // The group_grade format takes groupGrade first and groupNum second.
        tvGrade.setText(getString(R.string.group_grade, chatGroupSet.groupGrade, chatGroupSet.groupNum));
        tvUpGrade.setEnabled(true);
    }
}
