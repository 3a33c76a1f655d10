/*
 * Binds the phone number passed in by the first step, using the SMS code the user types. The
 * number comes from the "phone" extra, is displayed, and is reused both for resending the code and
 * for the bind request. Resend only toasts its result, while a successful bind toasts and closes
 * the screen.
 */
package com.ralrorex.happy.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseActivity;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.mine.contract.PhoneNumberVerifyContract;
import com.ralrorex.happy.module.mine.presenter.PhoneNumberVerifyPresenter;
import com.ralrorex.happy.network.bean.AccountBindWriteBean;
import com.ralrorex.happy.utils.StringUtils;

/**
 * Second step of binding a phone number: the SMS code binds the number to the account; the code
 * can be sent again.
 */
public class PhoneNumberVerifyActivity extends BaseActivity implements PhoneNumberVerifyContract.View {

    private static final String KEY_PHONE = "phone";

    private PhoneNumberVerifyPresenter mPresenter;
    private EditText etCode;
    private String mPhone;

    public static void start(Activity activity, String phone) {
        Intent intent = new Intent(activity, PhoneNumberVerifyActivity.class);
        intent.putExtra(KEY_PHONE, phone);
        activity.startActivity(intent);
    }

    @Override
    public int setContentLayout() {
        return R.layout.activity_phone_number_verify;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initPresenter() {
        mPresenter = new PhoneNumberVerifyPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Kept in a field because both the resend and bind handlers use it.
        mPhone = getIntent().getStringExtra(KEY_PHONE);
        ((TextView) findViewById(R.id.tv_phone)).setText(mPhone);
        etCode = findViewById(R.id.et_code);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // Resend is throttled by isNotFastClick and shows no loading, so its callbacks only toast.
        findViewById(R.id.tv_resend).setOnClickListener(v -> {
            if (StringUtils.isNotFastClick()) {
                mPresenter.sendVerifyCode(mPhone);
            }
        });
        findViewById(R.id.tv_bind).setOnClickListener(v -> {
            String code = etCode.getText().toString().trim();
            // The code is trimmed, so a blank entry stops here without a request.
            if (TextUtils.isEmpty(code)) {
                showToast(getString(R.string.mine_code_empty));
                return;
            }
            AccountBindWriteBean bean = new AccountBindWriteBean();
            bean.setUserId(UserCache.userId);
            bean.setPhone(mPhone);
            bean.setCode(code);
            bean.setType(0);
            showLoading();
            // The code is passed both as an argument and inside the bean.
            mPresenter.accountBind(code, bean);
        });
    }

    @Override
    public void sendVerifyCodeSuccess() {
        showToast(getString(R.string.mine_code_sent));
    }

    @Override
    public void sendVerifyCodeFail(String msg) {
        showToast(msg);
    }

    @Override
    public void accountBindSuccess() {
        // Only the bind request shows loading, so only the bind callbacks hide it.
        hideLoading();
        showToast(getString(R.string.success));
        finish();
    }

    @Override
    public void accountBindFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void onDestroyActivity() {
    }
}
