package com.ralrorex.happy.module.auth.view;

import com.ralrorex.happy.model.bean.user.IdetityInfo;
import com.ralrorex.happy.module.auth.presenter.AuthPresenterNew;
import com.ralrorex.happy.network.bean.UploadFileBean;
import com.module.uiframe.view.IViewProgress;

/**
 * 实名认证视图
 */
public interface IViewAuth extends IViewProgress<AuthPresenterNew> {
    // 图片上传成功
    void uploadFileSuccess(UploadFileBean fileBean);

    // 审核中
    void showWaitView();

    // 已认证
    void showAuthEdView(IdetityInfo info);

    // 未认证
    void showAuthView();
}
