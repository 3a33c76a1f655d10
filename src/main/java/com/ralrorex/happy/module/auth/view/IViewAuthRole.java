package com.ralrorex.happy.module.auth.view;

import com.ralrorex.happy.model.bean.user.AuthInfo;
import com.ralrorex.happy.module.auth.presenter.AuthRolePresenter;
import com.ralrorex.happy.network.bean.UploadFileBean;
import com.module.uiframe.view.IViewProgress;

/**
 * 认证中心视图
 */
public interface IViewAuthRole extends IViewProgress<AuthRolePresenter> {
    // 认证状态
    void resultAuthState(AuthInfo authInfo);

    // 文件上传成功
    void uploadFileSuccess(UploadFileBean fileBean);
}
