/*
 * Asks for a phone number and requests an SMS code for it. On success it opens the verify step
 * with the same number and closes itself. Blank input is rejected locally and repeated taps are
 * throttled. On failure the screen stays open with the server message.
 */
package com.ralrorex.happy.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseActivity;
import com.ralrorex.happy.module.mine.contract.PhoneNumberBindContract;
import com.ralrorex.happy.module.mine.presenter.PhoneNumberBindPresenter;
import com.ralrorex.happy.network.bean.VerifyCodeBean;
import com.ralrorex.happy.utils.StringUtils;

/**
 * First step of binding a phone number: the number gets an SMS code, then the verify step opens.
 */
public class PhoneNumberBindActivity extends BaseActivity implements PhoneNumberBindContract.View {

    private PhoneNumberBindPresenter mPresenter;
    private EditText etPhone;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PhoneNumberBindActivity.class));
    }

    @Override
    public int setContentLayout() {
        return R.layout.activity_phone_number_bind;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initPresenter() {
        mPresenter = new PhoneNumberBindPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        etPhone = findViewById(R.id.et_phone);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_next).setOnClickListener(v -> {
            if (!StringUtils.isNotFastClick()) {
                return;
            }
            String phone = etPhone.getText().toString().trim();
            // Trimmed first, so whitespace-only input is rejected without a request.
            if (TextUtils.isEmpty(phone)) {
                showToast(getString(R.string.mine_phone_empty));
                return;
            }
            showLoading();
            // The loading shown here is hidden by both result callbacks.
            mPresenter.sendVerifyCode(phone);
        });
    }

    @Override
    public void sendVerifyCodeSuccess(VerifyCodeBean bean) {
        hideLoading();
        // The number is read from the field again here, so the field's current trimmed text is
        // what reaches the verify step.
        PhoneNumberVerifyActivity.start(mActivity, etPhone.getText().toString().trim());
        // Closing this step means back from the verify screen skips past it.
        finish();
    }

    @Override
    public void sendVerifyCodeFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void onDestroyActivity() {
    }
}
