/*
 * Callbacks the achievement presenter makes on its list screen: the list data, a count, and a
 * success tied to a row position and a parent position.
 */
package com.ralrorex.happy.module.mine.view;

import com.ralrorex.happy.module.mine.presenter.AchievementListPresenter;
import com.ralrorex.happy.network.bean.AchievementListBean;
import com.module.uiframe.view.IViewProgress;

public interface IViewAchievementList extends IViewProgress<AchievementListPresenter> {

    void refreshData(AchievementListBean.DataBean data);

    void refreshNum(int num);

    void AchievementSuccess(int pos, int parentPos);
}
