/*
 * Serves both switching teen mode on and switching it off, chosen by the intent's "type" extra:
 * TYPE_OPEN asks for a new four-digit password twice, and TYPE_CLOSE asks once for the current
 * one. setTitleContent fits the title, tip and repeat field to the type. onClick validates the
 * entry and calls openTeenagerSet or closeTeenagerSet on the presenter, branching on the
 * presenter's type field. updateMainMoudel then writes the new mode into the cached user, toasts
 * it and closes the screen.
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
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.module.teenager.presenter.TeenagersSetPresenter;
import com.ralrorex.happy.module.teenager.view.IViewTeenagersSetPwd;
import com.module.mvpframe.view.IViewBase;
import com.module.tools.util.ToastUtil;

/**
 * 青少年模式开启（设置密码并确认）或关闭（输入密码），由 intent 的 "type" 决定
 */
public class TeenagersSetPwdActivity extends BaseNewActivity<TeenagersSetPresenter> implements IViewTeenagersSetPwd, View.OnClickListener {

    /**
     * Passed as the "type" extra. TYPE_CLOSE is the only value onClick and setTitleContent treat
     * specially; anything else follows the open path.
     */
    public static final int TYPE_OPEN = 1;
    public static final int TYPE_CLOSE = 2;

    TextView tvTip;
    EditText etPwd;
    EditText etPwdAgain;

    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, TeenagersSetPwdActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * 青少年密码为 4 位数字
     */
    public static boolean isPwdValid(String pwd) {
        // matches needs the whole string to fit, so only exactly four ASCII digits pass: "0000" is
        // accepted, "12a4", "123" and "" are refused, and null returns false without throwing.
        return pwd != null && pwd.matches("[0-9]{4}");
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_teenagers_set_pwd);
    }

    @Override
    public void doInitViews() {
        tvTip = (TextView) find_view(R.id.tv_tip);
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
        setPresenter(new TeenagersSetPresenter(this, this));
    }

    @Override
    public void setTitleContent(int type) {
        // Any type other than TYPE_CLOSE is shown as opening.
        boolean close = type == TYPE_CLOSE;
        ((TextView) find_view(R.id.tv_title)).setText(close ? R.string.teenager_close : R.string.teenager_open);
        tvTip.setText(close ? R.string.teenager_pwd_input : R.string.teenager_pwd_set);
        // 关闭只需输入一次密码
        etPwdAgain.setVisibility(close ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        String pwd = etPwd.getText().toString().trim();
        if (!isPwdValid(pwd)) {
            ToastUtil.show(getString(R.string.teenager_pwd_rule));
            return;
        }
        // Closing skips the repeat check, since setTitleContent hides the repeat field for that
        // type.
        if (getPresenter().type == TYPE_CLOSE) {
            getPresenter().closeTeenagerSet(pwd);
            return;
        }
        // Opening needs the repeat entry, trimmed, to equal the first one before anything is sent.
        if (!TextUtils.equals(pwd, etPwdAgain.getText().toString().trim())) {
            ToastUtil.show(getString(R.string.teenager_pwd_differ));
            return;
        }
        getPresenter().openTeenagerSet(pwd);
    }

    @Override
    public void updateMainMoudel(int type) {
        // The cached user info may be null; the toast and finish still happen.
        if (UserCache.userInfo != null) {
            UserCache.userInfo.setTeenModel(type);
        }
        // type 1 is read as on, the same value TeenagersActivity reads from teensModel; any other
        // value shows the off message.
        ToastUtil.show(getString(type == 1 ? R.string.teenager_status_on : R.string.teenager_status_off));
        finish();
    }
}
