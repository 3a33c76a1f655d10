/*
 * Shows whether teen mode is on, from the UserSetBean that arrives in setData, and routes three
 * actions: switching the mode, changing the password inline, and opening the forgotten-password
 * screen. Switching does not happen here; it opens TeenagersSetPwdActivity with TYPE_OPEN or
 * TYPE_CLOSE, chosen from the presenter's mUserSet. A password change is checked locally with
 * TeenagersSetPwdActivity.isPwdValid before the presenter is asked to send it.
 */
package com.ralrorex.happy.module.teenager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.module.teenager.presenter.TeenagersPresenter;
import com.ralrorex.happy.module.teenager.view.IViewTeenagers;
import com.ralrorex.happy.network.bean.UserSetBean;
import com.module.mvpframe.view.IViewBase;
import com.module.tools.util.ToastUtil;

/**
 * 青少年模式：显示开关状态，开启/关闭、修改密码、忘记密码
 */
public class TeenagersActivity extends BaseNewActivity<TeenagersPresenter> implements IViewTeenagers, View.OnClickListener {

    /**
     * These views are looked up in doInitViews, and setData and onClick both use them.
     */
    TextView tvStatus;
    TextView tvOpen;
    View llPwd;
    EditText etOldPwd;
    EditText etNewPwd;

    public static void start(Context context) {
        Intent intent = new Intent(context, TeenagersActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_teenagers);
    }

    @Override
    public void doInitViews() {
        ((TextView) find_view(R.id.tv_title)).setText(getString(R.string.teenager_title));
        tvStatus = (TextView) find_view(R.id.tv_status);
        tvOpen = (TextView) find_view(R.id.tv_open);
        llPwd = find_view(R.id.ll_pwd);
        etOldPwd = (EditText) find_view(R.id.et_old_pwd);
        etNewPwd = (EditText) find_view(R.id.et_new_pwd);
        tvOpen.setOnClickListener(this);
        find_view(R.id.tv_modify).setOnClickListener(this);
        find_view(R.id.tv_forget).setOnClickListener(this);
    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new TeenagersPresenter(this, this));
    }

    @Override
    public void setData(UserSetBean bean) {
        // teensModel 1 means on; any other value, 0 included, is shown as off, and the password
        // row is hidden with it.
        boolean open = bean.getTeensModel() == 1;
        tvStatus.setText(open ? R.string.teenager_status_on : R.string.teenager_status_off);
        tvOpen.setText(open ? R.string.teenager_close : R.string.teenager_open);
        // 修改、忘记密码只在已开启（已有密码）时可用
        llPwd.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open:
                // Until the presenter holds a user setting the tap does nothing, because the
                // current state decides whether the next screen opens or closes the mode.
                if (getPresenter().mUserSet == null) {
                    return;
                }
                TeenagersSetPwdActivity.start(this, getPresenter().mUserSet.getTeensModel() == 1
                        ? TeenagersSetPwdActivity.TYPE_CLOSE : TeenagersSetPwdActivity.TYPE_OPEN);
                break;
            case R.id.tv_modify:
                // Both entries are trimmed, so spaces around the digits are dropped, and each must
                // be exactly four digits: "0123" passes, while "123" and "12345" fail.
                String oldPwd = etOldPwd.getText().toString().trim();
                String newPwd = etNewPwd.getText().toString().trim();
                if (!TeenagersSetPwdActivity.isPwdValid(oldPwd) || !TeenagersSetPwdActivity.isPwdValid(newPwd)) {
                    ToastUtil.show(getString(R.string.teenager_pwd_rule));
                    return;
                }
                // Only a pair that passes the check reaches the presenter, which sends the change
                // and handles the result.
                getPresenter().updateTeenagerSet(oldPwd, newPwd);
                break;
            case R.id.tv_forget:
                TeenagersForgetPwdActivity.start(this);
                break;
        }
    }
}
