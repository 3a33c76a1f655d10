/*
 * Closes the user's own account. On setup, reasons of type 2 are requested and turned into a
 * column of check boxes that act as a single choice. Commit needs one checked reason and the
 * checked notice box, then passes the reason to the presenter. Success shows a toast and calls the
 * application's backToLogin. Failure shows the server message.
 */
package com.ralrorex.happy.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseActivity;
import com.ralrorex.happy.base.BaseApplication;
import com.ralrorex.happy.module.mine.contract.LogoutAccountContract;
import com.ralrorex.happy.module.mine.presenter.LogoutAccountPresenter;
import com.ralrorex.happy.network.bean.LogoutAccountWriteBean;
import com.ralrorex.happy.network.bean.ReportReasonBean;
import com.ralrorex.happy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the own account. The user picks a reason (from the server's list for type 2) and
 * confirms the notice; the account is then closed and the app returns to the login screen.
 */
public class LogoutAccountActivity extends BaseActivity implements LogoutAccountContract.View {

    /** Cause-list type of account deletion reasons. */
    private static final int REASON_TYPE = 2;

    private LogoutAccountPresenter mPresenter;
    private LinearLayout llReason;
    private CheckBox cbAgree;
    /**
     * Filled only in reportReasonSuccess and rebuilt on each answer; it always matches the boxes
     * shown in llReason.
     */
    private final List<CheckBox> mReasonBoxes = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LogoutAccountActivity.class));
    }

    @Override
    public int setContentLayout() {
        return R.layout.activity_logout_account;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initPresenter() {
        mPresenter = new LogoutAccountPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        llReason = findViewById(R.id.ll_reason);
        cbAgree = findViewById(R.id.cb_agree);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isNotFastClick()) {
                    return;
                }
                // The loop keeps the last checked box. The click listener keeps at most one box
                // checked, so this is the one picked.
                String reason = null;
                for (CheckBox box : mReasonBoxes) {
                    if (box.isChecked()) {
                        reason = box.getText().toString();
                    }
                }
                // Still null when no box is checked, including before or without a successful
                // reason list.
                if (reason == null) {
                    showToast(getString(R.string.mine_logout_reason_empty));
                    return;
                }
                // The reason is checked first, so a user missing both sees only the reason toast.
                if (!cbAgree.isChecked()) {
                    showToast(getString(R.string.mine_logout_agree_first));
                    return;
                }
                showLoading();
                mPresenter.logoutAccount(reason, new LogoutAccountWriteBean());
            }
        });
        // Until this request answers, mReasonBoxes is empty and commit stops at the reason check.
        mPresenter.reportReason(REASON_TYPE);
    }

    @Override
    public void reportReasonSuccess(ReportReasonBean bean) {
        // Views and list are cleared together, so a second answer replaces the boxes instead of
        // appending.
        llReason.removeAllViews();
        mReasonBoxes.clear();
        if (bean == null || bean.getData() == null) {
            return;
        }
        for (String cause : bean.getData()) {
            final CheckBox box = new CheckBox(mActivity);
            box.setText(cause);
            // The tap has already toggled this box; the loop then checks it and unchecks the rest.
            // Tapping a checked box therefore leaves it checked.
            box.setOnClickListener(v -> {
                // one reason at a time
                for (CheckBox other : mReasonBoxes) {
                    other.setChecked(other == box);
                }
            });
            mReasonBoxes.add(box);
            llReason.addView(box);
        }
    }

    @Override
    public void reportReasonFail(String msg) {
        // No loading is shown for this request, so only the message is shown.
        showToast(msg);
    }

    @Override
    public void logoutAccountSuccess() {
        hideLoading();
        showToast(getString(R.string.mine_logout_success));
        BaseApplication.getInstance().backToLogin();
    }

    @Override
    public void logoutAccountFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void onDestroyActivity() {
    }
}
