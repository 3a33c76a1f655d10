/*
 * Callbacks PersionPresenter uses to fill a profile page: the gift wall bean, a list of WearBg
 * items for refreshHuiZhang, and WarRecorderInfo records for commonPlaySuccess.
 */
package com.ralrorex.happy.module.mine.view;

import com.ralrorex.happy.model.bean.user.WarRecorderInfo;
import com.ralrorex.happy.model.bean.user.WearBg;
import com.ralrorex.happy.module.mine.presenter.PersionPresenter;
import com.ralrorex.happy.network.bean.RoomGiftListBean;
import com.module.uiframe.view.IViewProgress;

import java.util.List;

public interface IViewPersion extends IViewProgress<PersionPresenter> {

    void refreshGiftWall(RoomGiftListBean bean);

    void refreshHuiZhang(List<WearBg> list);

    void commonPlaySuccess(List<WarRecorderInfo> list);
}
