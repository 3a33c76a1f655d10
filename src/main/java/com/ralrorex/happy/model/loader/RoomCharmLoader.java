/*
 * Loads a room's charm ranking in the background and shows it through
 * RoomPresenter.showContribute, the same display call RoomContributeLoader uses for the dedicate
 * ranking.
 */
package com.ralrorex.happy.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.ralrorex.happy.module.room.presenter.RoomPresenter;
import com.ralrorex.happy.network.bean.RoomContributeBean;
import com.module.tools.network.HttpUtil;
import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;

public class RoomCharmLoader extends ProgressLoader<RoomContributeBean, IPresenterProgress> {

    public RoomCharmLoader(Context context, IPresenterProgress presenter) {
        super(context, presenter);
    }

    @Override
    public RoomContributeBean loadInBackground(Bundle bundle) {
        // Only the endpoint differs from RoomContributeLoader; both parse into RoomContributeBean.
        String url = "/voiceApi/room/ranking/charm";
        String data = bundle.getString("data");

        RoomContributeBean o = (RoomContributeBean) HttpUtil.getResponse(url, data, RoomContributeBean.class);

        return o;
    }

    @Override
    public void onLoadFinished(RoomContributeBean roomContributes) {
        // A null response or null data ends the load without notifying the presenter.
        if (roomContributes == null || roomContributes.data == null) {
            return;
        }

        // Presenters other than RoomPresenter get nothing.
        if (getPresenter() instanceof RoomPresenter)
            ((RoomPresenter) getPresenter()).showContribute(roomContributes.getData());
    }
}
