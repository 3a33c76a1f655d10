package com.ralrorex.happy.module.room.view;

import com.ralrorex.happy.module.room.presenter.RoomStartPresenter;
import com.ralrorex.happy.network.bean.RoomThemeBean;
import com.module.uiframe.view.IViewProgress;

/**
 * The room creation screen as RoomStartPresenter drives it: the room types to choose from.
 */
public interface IViewRoomStart extends IViewProgress<RoomStartPresenter> {

    void roomThemeSuccess(RoomThemeBean roomThemeBean);

    void roomThemeFail(String msg);
}
