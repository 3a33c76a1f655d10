/*
 * Collects a nickname and a sex and posts a registration through RegisterInfoPresenter, then
 * chains a user info request before opening MainActivity. onClick builds the request,
 * registerInfoSuccess stores the token and user id and asks for base info, and
 * getBaseUserInfoSuccess stores level and membership, records the login type and opens the home
 * screen. Loading is shown once in onClick and hidden by whichever callback ends the chain,
 * whether it succeeds or fails.
 */
package com.ralrorex.happy.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ralrorex.happy.R;
import com.ralrorex.happy.activity.MainActivity;
import com.ralrorex.happy.base.BaseActivity;
import com.ralrorex.happy.module.login.contract.RegisterInfoContract;
import com.ralrorex.happy.module.login.presenter.RegisterInfoPresenter;
import com.ralrorex.happy.network.bean.RegisterInfoBean;
import com.ralrorex.happy.network.bean.RegisterInfoWriteBean;
import com.ralrorex.happy.network.bean.UploadFileBean;
import com.ralrorex.happy.network.bean.UserBaseInfoBean;
import com.ralrorex.happy.utils.SharedPreferenceUtils;
import com.ralrorex.happy.utils.StringUtils;
import com.module.tools.util.DeviceUtil;
import com.module.tools.util.SharedPreferenceUtil;

/**
 * 手机号首次登录后填写资料完成注册，注册成功后同登录一样进入首页
 */
public class RegisterInfoActivity extends BaseActivity implements RegisterInfoContract.View, View.OnClickListener {

    private RegisterInfoPresenter mPresenter;

    EditText etNickname;
    RadioButton rbMale;

    /**
     * Both come from the launch intent; jumpData is null when the two-argument start was used.
     */
    String phone;
    String jumpData;

    /**
     * 上传头像后得到的地址，没有上传时为空
     */
    String iconUrl;

    public static void start(Activity activity, String phone) {
        Intent intent = new Intent(activity, RegisterInfoActivity.class);
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }

    /**
     * This variant adds jumpData, which is forwarded to MainActivity once registration completes.
     */
    public static void start(Activity activity, String phone, String jumpData) {
        Intent intent = new Intent(activity, RegisterInfoActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("jumpData", jumpData);
        activity.startActivity(intent);
    }

    @Override
    public int setContentLayout() {
        return R.layout.activity_register_info;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initPresenter() {
        mPresenter = new RegisterInfoPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        phone = getIntent().getStringExtra("phone");
        jumpData = getIntent().getStringExtra("jumpData");
        etNickname = findViewById(R.id.et_nickname);
        rbMale = findViewById(R.id.rb_male);
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When StringUtils.isNotFastClick returns false, the tap ends here, before any check or
        // request.
        if (!StringUtils.isNotFastClick()) {
            return;
        }
        String nickName = etNickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            showToast(getString(R.string.login_input_nickname_hint));
            return;
        }
        RegisterInfoWriteBean bean = new RegisterInfoWriteBean();
        // The same fixed values go with every registration: type 0, device "2" and coordinates
        // "0.0" as strings.
        bean.setRegistType(0);
        bean.setPhone(phone);
        bean.setDeviceNumber(DeviceUtil.getUUID());
        bean.setLoginDevice("2");
        bean.setLatitude("0.0");
        bean.setLongitude("0.0");
        RegisterInfoWriteBean.UserPO user = new RegisterInfoWriteBean.UserPO();
        // Nicknames are cut to their first 10 chars; for example, a 12-char name keeps indexes 0
        // to 9, and a shorter one is sent whole.
        user.setNickName(nickName.length() > 10 ? nickName.substring(0, 10) : nickName);
        // Sex is 1 when the male button is checked and 2 otherwise, including when neither button
        // is checked.
        user.setSex(rbMale.isChecked() ? 1 : 2);
        // Icon and thumbnail get the same URL, which is null if no upload has succeeded.
        user.setIconUrl(iconUrl);
        user.setThumbIconUrl(iconUrl);
        bean.setUser(user);
        showLoading();
        mPresenter.registerInfo(bean);
    }

    @Override
    public void registerInfoSuccess(RegisterInfoBean bean) {
        // Token and user id are saved before the follow-up request; the id is stored as a string,
        // and the presenter parses it back to an int.
        SharedPreferenceUtils.getInstance(mActivity).put("login_token", bean.getToken());
        SharedPreferenceUtils.getInstance(mActivity).put("user_id", String.valueOf(bean.getUserId()));
        mPresenter.getBaseUserInfo(bean.getToken(), String.valueOf(bean.getUserId()));
    }

    @Override
    public void registerInfoFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void uploadFileSuccess(UploadFileBean bean) {
        iconUrl = bean.getPicUrl();
    }

    @Override
    public void uploadFileFail(String msg) {
        showToast(msg);
    }

    @Override
    public void getBaseUserInfoSuccess(UserBaseInfoBean bean) {
        hideLoading();
        // Level and membership come from the base info; key_last_login_type is written to 1
        // through the other preferences helper.
        SharedPreferenceUtils.getInstance(mActivity).put("LEVEL", bean.getLevel());
        SharedPreferenceUtils.getInstance(mActivity).put("VIP", bean.getIsMember());
        SharedPreferenceUtil.saveInt("key_last_login_type", 1);
        // With jumpData, the home screen receives it; without it, the plain start is used. finish
        // then drops this screen from the back stack.
        if (!TextUtils.isEmpty(jumpData)) {
            MainActivity.start(this, jumpData);
        } else {
            MainActivity.start(this);
        }
        finish();
    }

    @Override
    public void getBaseUserInfoFail(String msg) {
        hideLoading();
        showToast(msg);
    }

    @Override
    public void onDestroyActivity() {
    }
}
