package com.ralrorex.happy.module.teenager.view;

import com.ralrorex.happy.module.teenager.presenter.TeenagersPresenter;
import com.ralrorex.happy.network.bean.UserSetBean;
import com.module.uiframe.view.IViewProgress;

/**
 * Describe: 青少年模式
 */

public interface IViewTeenagers extends IViewProgress<TeenagersPresenter> {
    /**
     * 设置数据
     */
    void setData(UserSetBean bean);
}
