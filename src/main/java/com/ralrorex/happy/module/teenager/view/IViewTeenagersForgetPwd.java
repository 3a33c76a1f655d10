/*
 * View contract for the forget-password screen; it adds nothing beyond the base progress view.
 */
package com.ralrorex.happy.module.teenager.view;

import com.ralrorex.happy.module.teenager.presenter.TeenagersForgetPresenter;
import com.module.uiframe.view.IViewProgress;

public interface IViewTeenagersForgetPwd extends IViewProgress<TeenagersForgetPresenter> {
}
