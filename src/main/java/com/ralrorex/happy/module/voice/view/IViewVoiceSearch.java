/*
 * The room search screen's view contract: it adds a results callback to the progress view, typed
 * to VoiceSearchPresenter.
 */
package com.ralrorex.happy.module.voice.view;

import com.ralrorex.happy.module.voice.presenter.VoiceSearchPresenter;
import com.ralrorex.happy.network.bean.RoomListBean;
import com.module.uiframe.view.IViewProgress;

import java.util.List;

/**
 * The room search screen.
 */
public interface IViewVoiceSearch extends IViewProgress<VoiceSearchPresenter> {

    void refreshData(List<RoomListBean.DataBean.ListBean> list);
}
