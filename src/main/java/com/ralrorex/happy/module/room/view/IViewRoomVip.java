package com.ralrorex.happy.module.room.view;

import com.ralrorex.happy.module.room.presenter.RoomVipPresenter;
import com.ralrorex.happy.network.bean.RoomUserListBean;
import com.module.uiframe.view.IViewProgress;

/**
 * The room's noble (VIP) list as RoomVipPresenter drives it.
 */
public interface IViewRoomVip extends IViewProgress<RoomVipPresenter> {

    void refreshUsers(RoomUserListBean.PageBean page);

    void finishFresh();
}
