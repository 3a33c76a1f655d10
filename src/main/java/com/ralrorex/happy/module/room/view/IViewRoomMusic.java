package com.ralrorex.happy.module.room.view;

import com.module.uiframe.view.IViewProgress;
import com.ralrorex.happy.module.room.presenter.RoomMusicPresenter;
import com.ralrorex.happy.network.bean.RoomMusicLibraryBean;

/**
 * The room's music screen as RoomMusicPresenter drives it.
 */
public interface IViewRoomMusic extends IViewProgress<RoomMusicPresenter> {

    /** A page of the library or of the user's own list. */
    void setData(RoomMusicLibraryBean bean);
}
