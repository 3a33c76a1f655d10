/*
 * ServerPresenter's one view callback, which receives the parsed AuthPlayInfo list from the
 * services request.
 */
package com.ralrorex.happy.module.mine.view;

import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.ralrorex.happy.module.mine.presenter.ServerPresenter;
import com.module.uiframe.view.IViewProgress;

import java.util.List;

public interface IViewServer extends IViewProgress<ServerPresenter> {

    void refreshPlayList(List<AuthPlayInfo> list);
}
