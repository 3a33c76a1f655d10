/*
 * The friend's id comes from the intent. The stranger record is loaded to prefill the remark or to
 * show the nickname as a hint, and saving sends the trimmed remark through the presenter. On
 * success UpdateUserDataEvent is posted, then the screen closes.
 */
package com.ralrorex.happy.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseActivity;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.event.UpdateUserDataEvent;
import com.ralrorex.happy.module.mine.contract.UserNicknameModifyContract;
import com.ralrorex.happy.module.mine.presenter.UserNicknameModifyPresenter;
import com.ralrorex.happy.network.bean.ModifyNicknameWriteBean;
import com.ralrorex.happy.network.bean.StrangerBean;
import com.ralrorex.happy.utils.SharedPreferenceUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets the remark (the name only the current user sees) of a friend. An empty remark clears it.
 */
public class UserNicknameModifyActivity extends BaseActivity implements UserNicknameModifyContract.View {

    /**
     * Key shared by start() and initData(); the id travels as an int extra.
     */
    private static final String KEY_TARGET = "targetId";

    private UserNicknameModifyPresenter mPresenter;
    private EditText etRemark;
    private int mTargetId;
    private String mToken;

    public static void start(Activity activity, int targetId) {
        Intent intent = new Intent(activity, UserNicknameModifyActivity.class);
        intent.putExtra(KEY_TARGET, targetId);
        activity.startActivity(intent);
    }

    @Override
    public int setContentLayout() {
        return R.layout.activity_user_nickname_modify;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initPresenter() {
        mPresenter = new UserNicknameModifyPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra reads as 0, and that 0 is then used as the friend id in both requests.
        mTargetId = getIntent().getIntExtra(KEY_TARGET, 0);
        mToken = SharedPreferenceUtils.getInstance(mActivity).getString("login_token");
        etRemark = findViewById(R.id.et_remark);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyNicknameWriteBean bean = new ModifyNicknameWriteBean();
                bean.setUserId(UserCache.userId);
                bean.setFriendId(mTargetId);
                // Trimming turns whitespace-only input into an empty remark.
                bean.setRemark(etRemark.getText().toString().trim());
                mPresenter.modifyNickname(mToken, bean);
            }
        });
        // This call takes both ids as strings, unlike the int friend id in the save bean.
        mPresenter.getStranger(mToken, String.valueOf(UserCache.userId), String.valueOf(mTargetId));
    }

    @Override
    public void getStrangerListSuccess(StrangerBean bean) {
        // An existing remark is placed in the field, so an untouched save keeps it. Otherwise the
        // nickname appears only as a hint, and saving without typing sends an empty remark.
        if (!TextUtils.isEmpty(bean.getRemark())) {
            etRemark.setText(bean.getRemark());
        } else {
            etRemark.setHint(bean.getNickName());
        }
    }

    @Override
    public void getStrangerListFail(String msg) {
        showToast(msg);
    }

    @Override
    public void modifyNicknameSuccess() {
        showToast(getString(R.string.success));
        EventBus.getDefault().post(new UpdateUserDataEvent());
        finish();
    }

    @Override
    public void modifyNicknameFail(String msg) {
        showToast(msg);
    }

    @Override
    public void onDestroyActivity() {
    }
}
