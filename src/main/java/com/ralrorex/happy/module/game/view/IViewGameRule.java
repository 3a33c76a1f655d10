package com.ralrorex.happy.module.game.view;

import com.ralrorex.happy.module.game.presenter.GameRulePresenter;
import com.ralrorex.happy.network.bean.GameInfoBean;
import com.module.uiframe.view.IViewProgress;

/**
 * 功能描述：游戏规则视图
 */
public interface IViewGameRule extends IViewProgress<GameRulePresenter> {
    // 设置背景图
    public void setBg(int gameCode);
    // 设置游戏图
    public void setGameBg(String iconPath);
    // 设置数据
    public void setData(GameInfoBean gameInfoBean);
}
