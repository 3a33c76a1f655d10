package com.ralrorex.happy.module.game.view;

import com.ralrorex.happy.model.bean.game.response.HttpResponseGameRoom;
import com.ralrorex.happy.module.game.presenter.GameRoomPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * 功能描述：游戏房间视图
 */
public interface IViewGameRoom extends IViewProgress<GameRoomPresenter> {
    // 刷新加入房间后界面
    public void refreshRoom(HttpResponseGameRoom gameRoomData);
}
