/*
 * View contract for the teenager-mode switch screen. TeenagersSetPresenter passes 1 after
 * enabling, 0 after disabling, and the intent's type for the title.
 */
package com.ralrorex.happy.module.teenager.view;

import com.ralrorex.happy.module.teenager.presenter.TeenagersSetPresenter;
import com.module.uiframe.view.IViewProgress;

public interface IViewTeenagersSetPwd extends IViewProgress<TeenagersSetPresenter> {
    /**
     * 设置界面（开启、关闭）
     */
    void updateMainMoudel(int type);

    /**
     * 设置标题内容
     */
    void setTitleContent(int type);

}
