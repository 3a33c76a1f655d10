package com.ralrorex.happy.module.mine.view;

import com.ralrorex.happy.module.mine.presenter.CharmListPresenter;
import com.module.uiframe.view.IViewProgress;

public interface IViewCharmList extends IViewProgress<CharmListPresenter> {

    //data: the ranking page as JSON text
    void charmSuccess(String data);
}
