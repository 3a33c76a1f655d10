/*
 * View contract for RankLastPresenter; it adds nothing to IViewProgress.
 */
package com.ralrorex.happy.module.rank.view;

import com.ralrorex.happy.module.rank.presenter.RankLastPresenter;
import com.module.uiframe.view.IViewProgress;

public interface IViewRankLast extends IViewProgress<RankLastPresenter> {

}
