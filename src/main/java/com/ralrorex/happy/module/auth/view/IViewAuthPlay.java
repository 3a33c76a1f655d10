package com.ralrorex.happy.module.auth.view;

import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.ralrorex.happy.model.bean.user.OrderNumInfo;
import com.ralrorex.happy.module.order.presenter.AuthPlayPresenter;
import com.module.uiframe.view.IViewProgress;

import java.util.List;

/**
 * The "my skills" list screen.
 */
public interface IViewAuthPlay extends IViewProgress<AuthPlayPresenter> {
    void refreshOderNum(OrderNumInfo info);

    void refreshPassList(List<AuthPlayInfo> dataBean);

    void refreshPlayList(List<AuthPlayInfo> dataBean);

    void updateDesc(int skillId, String describe);

    /** The skills not passed yet, which can be certified. */
    void refreshLoseList(List<AuthPlayInfo> dataBean);

    /** The skill at position was switched. */
    void updateItem(int position);

    /** All skills were switched; status "1" is on. */
    void updateServer(String status);
}
