/*
 * The single callback through which GiftWallPresenter hands the gift list to the gift wall screen.
 */
package com.ralrorex.happy.module.mine.view;

import com.ralrorex.happy.module.mine.presenter.GiftWallPresenter;
import com.ralrorex.happy.network.bean.RoomGiftListBean;
import com.module.uiframe.view.IViewProgress;

import java.util.List;

public interface IViewGiftWall extends IViewProgress<GiftWallPresenter> {

    void refreshGift(List<RoomGiftListBean.DataBean> list);
}
