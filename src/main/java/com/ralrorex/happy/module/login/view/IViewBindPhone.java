package com.ralrorex.happy.module.login.view;

import com.ralrorex.happy.module.login.presenter.BindPhonePresenter;
import com.ralrorex.happy.network.bean.VerifyCodeBean;
import com.module.uiframe.view.IViewProgress;

/**
 * 绑定手机视图
 */
public interface IViewBindPhone extends IViewProgress<BindPhonePresenter> {
    // 验证码已发送
    void sendVerifyCodeSuccess(VerifyCodeBean bean);

    // 绑定成功
    void jumpToMain();

    // 手机号已绑定其他账号，确认是否继续绑定
    void showConfirmDialog(String msg);
}
