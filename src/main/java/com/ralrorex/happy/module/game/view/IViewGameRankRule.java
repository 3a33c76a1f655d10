package com.ralrorex.happy.module.game.view;

import com.ralrorex.happy.module.game.presenter.GameRankRulePresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * 功能描述：游戏排行榜规则视图
 */
public interface IViewGameRankRule extends IViewProgress<GameRankRulePresenter> {
    // 设置背景图
    public void setBg(int gameCode);
    // 设置游戏图
    public void setGameBg(String iconPath);
}
