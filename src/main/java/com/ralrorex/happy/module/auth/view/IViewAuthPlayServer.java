/*
 * Callbacks by which AuthPlayServerPresenter fills the companion dashboard: the skill list, the
 * order counts, and the new description of one skill, found by its skillId.
 */
package com.ralrorex.happy.module.auth.view;

import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.ralrorex.happy.model.bean.user.OrderNumInfo;
import com.ralrorex.happy.module.order.presenter.AuthPlayServerPresenter;
import com.module.uiframe.view.IViewProgress;

import java.util.List;

/**
 * The companion's service dashboard.
 */
public interface IViewAuthPlayServer extends IViewProgress<AuthPlayServerPresenter> {
    void refreshPlayList(List<AuthPlayInfo> dataBean);

    void refreshOderNum(OrderNumInfo info);

    void updateDesc(int skillId, String describe);
}
