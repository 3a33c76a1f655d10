package com.ralrorex.happy.fragment.view;

import com.ralrorex.happy.fragment.present.RoomGiftListPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * One page of the room gift grid.
 */
public interface IViewRoomGiftList extends IViewProgress<RoomGiftListPresenter> {
}
