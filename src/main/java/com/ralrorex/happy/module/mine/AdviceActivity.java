/*
 * Sends a required feedback text and an optional contact, together with the stored login token,
 * through AdvicePresenter. The commit button is throttled and rejects blank text. On success a
 * toast is shown and the screen closes. On failure the server message is shown and the user can
 * try again.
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
import com.ralrorex.happy.module.mine.contract.AdviceContract;
import com.ralrorex.happy.module.mine.presenter.AdvicePresenter;
import com.ralrorex.happy.network.bean.AdviceWriteBean;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.ralrorex.happy.utils.StringUtils;

/**
 * Feedback: a text (required) and an optional contact, sent to the service centre.
 */
public class AdviceActivity extends BaseActivity implements AdviceContract.View {

    private AdvicePresenter mPresenter;
    private EditText etContent;
    private EditText etContact;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AdviceActivity.class));
    }

    @Override
    public int setContentLayout() {
        return R.layout.activity_advice;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initPresenter() {
        mPresenter = new AdvicePresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        etContent = findViewById(R.id.et_content);
        etContact = findViewById(R.id.et_contact);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNotFastClick returns false for a repeated tap within its interval, so a double
                // tap sends only one request.
                if (!StringUtils.isNotFastClick()) {
                    return;
                }
                String content = etContent.getText().toString().trim();
                // The text is trimmed first, so whitespace-only input counts as empty and nothing
                // is sent.
                if (TextUtils.isEmpty(content)) {
                    showToast(getString(R.string.mine_advice_empty));
                    return;
                }
                AdviceWriteBean bean = new AdviceWriteBean();
                bean.setUserId(UserCache.userId);
                bean.setContent(content);
                // The contact is optional; it is trimmed and sent even when empty.
                bean.setContact(etContact.getText().toString().trim());
                showLoading();
                // The token is read from shared preferences under "login_token" on each send
                // rather than kept in a field.
                mPresenter.advice(SharedPreferenceUtils.getInstance(mActivity).getString("login_token"), bean);
            }
        });
    }

    @Override
    public void adviceSuccess() {
        // Both result callbacks hide the loading shown before the request.
        hideLoading();
        showToast(getString(R.string.mine_advice_success));
        finish();
    }

    @Override
    public void adviceFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void onDestroyActivity() {
    }
}
