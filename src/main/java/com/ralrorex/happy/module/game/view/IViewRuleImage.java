/*
 * Adds nothing beyond the progress view contract bound to RuleImagePresenter.
 */
package com.ralrorex.happy.module.game.view;

import com.ralrorex.happy.activity.presenter.RuleImagePresenter;
import com.module.uiframe.view.IViewProgress;

public interface IViewRuleImage extends IViewProgress<RuleImagePresenter> {
}
