package com.ralrorex.happy.module.room.view;

import com.ralrorex.happy.module.room.presenter.RoomSetPresenter;
import com.ralrorex.happy.network.bean.RoomInfoBean;
import com.ralrorex.happy.network.bean.RoomThemeBean;
import com.ralrorex.happy.network.bean.UploadFileBean;
import com.module.uiframe.view.IViewProgress;

import java.util.List;

/**
 * The room settings screen as RoomSetPresenter drives it.
 */
public interface IViewRoomSet extends IViewProgress<RoomSetPresenter> {

    /** The room as saved now. */
    void refreshUI(RoomInfoBean roomInfo);

    void updateRoomTheme(List<RoomThemeBean.DataBean> themes);

    /** The picture uploaded for slot pos. */
    void uploadFileSuccess(UploadFileBean file, int pos);
}
