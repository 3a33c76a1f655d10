package com.ralrorex.happy.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseActivity;
import com.ralrorex.happy.module.mine.contract.AccountSafeContract;
import com.ralrorex.happy.module.mine.presenter.AccountSafePresenter;
import com.ralrorex.happy.network.bean.BindListBean;
import com.ralrorex.happy.network.bean.WeChatInfoBean;
import com.ralrorex.happy.network.bean.WeChatUserBean;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.ralrorex.happy.utils.StringUtils;

/**
 * Account security: which accounts are bound (phone, real-name) and the entry to bind a phone
 * number. The bound state is reloaded whenever the screen shows again.
 */
public class AccountSafeActivity extends BaseActivity implements AccountSafeContract.View {

    private AccountSafePresenter mPresenter;
    private TextView tvPhone;
    private TextView tvAuth;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AccountSafeActivity.class));
    }

    @Override
    public int setContentLayout() {
        return R.layout.activity_account_safe;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initPresenter() {
        mPresenter = new AccountSafePresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvPhone = findViewById(R.id.tv_phone);
        tvAuth = findViewById(R.id.tv_auth);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.rl_phone).setOnClickListener(v -> {
            if (StringUtils.isNotFastClick()) {
                PhoneNumberBindActivity.start(mActivity);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.bindList(SharedPreferenceUtils.getInstance(mActivity).getString("login_token"),
                SharedPreferenceUtils.getInstance(mActivity).getString("user_id"));
    }

    @Override
    public void bindListSuccess(BindListBean bean) {
        tvPhone.setText(bean.getPhone() == null || bean.getPhone().isEmpty()
                ? getString(R.string.mine_not_bound) : bean.getPhone());
        tvAuth.setText(bean.getIsAuthentication() == 1 ? R.string.mine_authenticated : R.string.mine_not_authenticated);
    }

    @Override
    public void accountBindSuccess() {
        showToast(getString(R.string.success));
    }

    @Override
    public void accountBindFail(String msg) {
        showToast(msg);
    }

    @Override
    public void getWeChatInfoSuccess(WeChatInfoBean bean) {
    }

    @Override
    public void getWeChatUserInfoSuccess(WeChatUserBean bean) {
    }

    @Override
    public void onDestroyActivity() {
    }
}
