package com.ralrorex.happy.activity.view;

import com.ralrorex.happy.activity.presenter.GameListPresenter;
import com.ralrorex.happy.network.bean.LabelBean;
import com.module.uiframe.view.IViewProgress;

import java.util.List;

/**
 * The game list page: its tabs, the fixed first one and then one per game label.
 */
public interface IViewGameList extends IViewProgress<GameListPresenter> {

    void setPageData(List<LabelBean.GameSortBean> gameSort);
}
