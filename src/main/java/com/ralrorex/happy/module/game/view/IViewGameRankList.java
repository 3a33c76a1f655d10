package com.ralrorex.happy.module.game.view;

import com.ralrorex.happy.model.bean.game.GameRankResult;
import com.ralrorex.happy.module.game.presenter.GameRankListPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * 功能描述：游戏排行榜视图
 */
public interface IViewGameRankList extends IViewProgress<GameRankListPresenter> {
    // 头部背景
    public void setBgView(int gameCode);
    // 设置主要数据
    public void setData(GameRankResult result);
}
