/*
 * Lets an account that signed in through a third-party login bean bind a phone. The user asks
 * BindPhonePresenter for a verification code, then submits the phone and the code, and the
 * presenter answers through the IViewBindPhone callbacks below. If the number is already tied to
 * another account, the answer is a confirmation dialog, and pressing OK there submits again with
 * the confirm flag set. On success, the login bean that the presenter holds goes back to the
 * caller as the activity result.
 */
package com.ralrorex.happy.module.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.dialog.ConfirmNoTitleDialog;
import com.ralrorex.happy.module.login.presenter.BindPhonePresenter;
import com.ralrorex.happy.module.login.view.IViewBindPhone;
import com.ralrorex.happy.network.bean.QQInfoWriteBean;
import com.ralrorex.happy.network.bean.VerifyCodeBean;
import com.ralrorex.happy.network.bean.WeChatLoginWriteBean;
import com.module.mvpframe.view.IViewBase;
import com.module.tools.util.ToastUtil;

/**
 * 第三方账号绑定手机。绑定成功后把打开时带来的登录参数（"chatLogin" 或 "qqLogin"）原样返回，
 * 由登录页用它重新登录。
 */
public class BindPhoneActivity extends BaseNewActivity<BindPhonePresenter> implements IViewBindPhone, View.OnClickListener {

    /**
     * PhoneLoginActivity.onActivityResult 按这个请求码取回登录参数
     */
    public static final int REQUEST_BIND = 100;

    /**
     * Both fields are read on every click and again when the dialog resubmits, so their text at
     * that moment is what gets sent.
     */
    EditText etPhone;
    EditText etCode;

    /**
     * This launch puts the bean under "chatLogin"; the caller's onActivityResult gets the answer
     * under REQUEST_BIND.
     */
    public static void startForResult(Activity activity, String userId, WeChatLoginWriteBean bean) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("chatLogin", bean);
        activity.startActivityForResult(intent, REQUEST_BIND);
    }

    /**
     * Same launch with the bean under "qqLogin", so each launch made through these two methods
     * carries one of the two keys.
     */
    public static void startForResult(Activity activity, String userId, QQInfoWriteBean bean) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("qqLogin", bean);
        activity.startActivityForResult(intent, REQUEST_BIND);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    public void doInitViews() {
        ((TextView) find_view(R.id.tv_title)).setText(getString(R.string.login_bind_phone));
        etPhone = (EditText) find_view(R.id.et_phone);
        etCode = (EditText) find_view(R.id.et_verify);
        find_view(R.id.tv_get_verify).setOnClickListener(this);
        find_view(R.id.tv_bind).setOnClickListener(this);
    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new BindPhonePresenter(this, this));
    }

    @Override
    public void onClick(View v) {
        // The phone check runs before the switch, so neither button sends a request with an empty
        // number; for example, "  " trims to "" and only shows the hint toast.
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getString(R.string.login_input_phone_hint));
            return;
        }
        switch (v.getId()) {
            case R.id.tv_get_verify:
                // A progress indicator is shown before each request to the presenter.
                showProgress();
                getPresenter().sendVerifyCode(phone);
                break;
            case R.id.tv_bind:
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(getString(R.string.login_input_code_hint));
                    return;
                }
                showProgress();
                // 0 marks the first submit; the confirmation dialog path sends 1 instead.
                getPresenter().bindPhone(phone, code, 0);
                break;
        }
    }

    @Override
    public void sendVerifyCodeSuccess(VerifyCodeBean bean) {
        // A non-empty message from the server is shown as it is; a null bean or empty data falls
        // back to the local sent-code text. Focus then moves to the code field for the next step.
        if (bean != null && !TextUtils.isEmpty(bean.getData())) {
            ToastUtil.show(bean.getData());
        } else {
            ToastUtil.show(getString(R.string.login_code_send));
        }
        etCode.requestFocus();
    }

    @Override
    public void jumpToMain() {
        Intent intent = new Intent();
        // The two checks are independent, and each bean that is present goes back under the key it
        // arrived with.
        if (getPresenter().bean != null) {
            intent.putExtra("chatLogin", getPresenter().bean);
        }
        if (getPresenter().infoWriteBean != null) {
            intent.putExtra("qqLogin", getPresenter().infoWriteBean);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 手机号已绑定其他账号：确认后以 confirmBind = 1 再次提交
     */
    @Override
    public void showConfirmDialog(String msg) {
        ConfirmNoTitleDialog dialog = new ConfirmNoTitleDialog(this);
        dialog.setCallback(new ConfirmNoTitleDialog.ConfirmDialogCallback() {
            @Override
            public void ok(int id, Object data) {
                showProgress();
                // Both fields are read again when OK is pressed, not captured when the dialog
                // opened.
                getPresenter().bindPhone(etPhone.getText().toString().trim(), etCode.getText().toString().trim(), 1);
            }

            @Override
            public void cancel(int id, Object data) {
            }
        });
        // R.id.tv_bind is the dialog id; the callback above ignores both the id and the data it
        // gets back.
        dialog.show(R.id.tv_bind, msg, null, null, null);
    }
}
