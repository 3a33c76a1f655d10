package com.ralrorex.happy.module.login.view;

import com.ralrorex.happy.model.bean.active.PhoneArea;
import com.ralrorex.happy.module.login.presenter.PhoneAreaPresenter;
import com.module.uiframe.view.IViewProgress;

import java.util.List;

/**
 * 手机区号选择视图
 */
public interface IViewPhoneArea extends IViewProgress<PhoneAreaPresenter> {
    // 刷新区号列表
    void refreshPhone(List<PhoneArea> list);
}
