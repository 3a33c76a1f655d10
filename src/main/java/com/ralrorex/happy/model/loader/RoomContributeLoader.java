/*
 * Loads a room's dedicate ranking in the background and passes its data to
 * RoomPresenter.showContribute when the response and its data are non-null.
 */
package com.ralrorex.happy.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.ralrorex.happy.module.room.presenter.RoomPresenter;
import com.ralrorex.happy.network.bean.RoomContributeBean;
import com.module.tools.network.HttpUtil;
import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;

public class RoomContributeLoader extends ProgressLoader<RoomContributeBean, IPresenterProgress> {

    public RoomContributeLoader(Context context, IPresenterProgress presenter) {
        super(context, presenter);
    }

    @Override
    public RoomContributeBean loadInBackground(Bundle bundle) {
        // The charm ranking uses the same bean and presenter call, so showContribute cannot tell
        // from the argument type alone which ranking it received.
        String url = "/voiceApi/room/ranking/dedicate";
        String data = bundle.getString("data");

        RoomContributeBean o = (RoomContributeBean) HttpUtil.getResponse(url, data, RoomContributeBean.class);

        return o;
    }

    @Override
    public void onLoadFinished(RoomContributeBean roomContributes) {
        if (roomContributes == null || roomContributes.data == null) {
            return;
        }

        // Other presenter types drop the result.
        if (getPresenter() instanceof RoomPresenter)
            ((RoomPresenter) getPresenter()).showContribute(roomContributes.getData());
    }
}
