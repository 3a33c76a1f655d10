/*
 * View contract that RankListPresenter drives: refreshRank receives a loaded ranking list, and
 * finishRefresh ends the refresh after a failed request.
 */
package com.ralrorex.happy.module.rank.view;

import com.ralrorex.happy.model.bean.user.RankInfo;
import com.ralrorex.happy.module.rank.presenter.RankListPresenter;
import com.module.uiframe.view.IViewProgress;

import java.util.List;

public interface IViewRankList extends IViewProgress<RankListPresenter> {

    void refreshRank(List<RankInfo> rankInfoList);

    void finishRefresh();
}
