/*
 * Lets a user who forgot the teen-mode password choose a new one. It reuses the set-password
 * layout with its own title and tip, checks that the entry is four digits and matches the repeat
 * field, and then passes it to the presenter's openTeenagerSet.
 */
package com.ralrorex.happy.module.teenager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.module.teenager.presenter.TeenagersForgetPresenter;
import com.ralrorex.happy.module.teenager.view.IViewTeenagersForgetPwd;
import com.module.mvpframe.view.IViewBase;
import com.module.tools.util.ToastUtil;

/**
 * 忘记青少年密码：设置新密码
 */
public class TeenagersForgetPwdActivity extends BaseNewActivity<TeenagersForgetPresenter> implements IViewTeenagersForgetPwd, View.OnClickListener {

    EditText etPwd;
    EditText etPwdAgain;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TeenagersForgetPwdActivity.class));
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_teenagers_set_pwd);
    }

    @Override
    public void doInitViews() {
        ((TextView) find_view(R.id.tv_title)).setText(R.string.teenager_forget);
        ((TextView) find_view(R.id.tv_tip)).setText(R.string.teenager_pwd_set);
        etPwd = (EditText) find_view(R.id.et_pwd);
        etPwdAgain = (EditText) find_view(R.id.et_pwd_again);
        find_view(R.id.tv_confirm).setOnClickListener(this);
    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new TeenagersForgetPresenter(this, this));
    }

    /**
     * Only the confirm button is registered with this listener, so the clicked view is not
     * checked.
     */
    @Override
    public void onClick(View v) {
        // The four-digit rule comes from TeenagersSetPwdActivity.isPwdValid, so the teen-mode
        // screens in this package accept the same passwords.
        String pwd = etPwd.getText().toString().trim();
        if (!TeenagersSetPwdActivity.isPwdValid(pwd)) {
            ToastUtil.show(getString(R.string.teenager_pwd_rule));
            return;
        }
        // Both fields are trimmed before comparing, so "1234 " and "1234" count as equal.
        if (!TextUtils.equals(pwd, etPwdAgain.getText().toString().trim())) {
            ToastUtil.show(getString(R.string.teenager_pwd_differ));
            return;
        }
        getPresenter().openTeenagerSet(pwd);
    }
}
