package com.ralrorex.happy.module.order.view;

import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.ralrorex.happy.module.order.presenter.ServerListPresenter;
import com.module.uiframe.view.IViewProgress;

import java.util.List;

/**
 * The companion list screen, one tab per skill.
 */
public interface IViewServerList extends IViewProgress<ServerListPresenter> {
    void refreshPlayList(List<AuthPlayInfo> dataBean);
}
