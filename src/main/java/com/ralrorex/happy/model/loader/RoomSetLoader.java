/*
 * Posts the settings taken from the bundle's "data" string to the room setting endpoint; on return
 * it reports only to a RoomSetPresenter.
 */
package com.ralrorex.happy.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.ralrorex.happy.module.room.presenter.RoomSetPresenter;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;

/**
 * Saves the room settings edited on the room settings screen.
 */
public class RoomSetLoader extends ProgressLoader<BaseHttpResponse, IPresenterProgress> {

    public RoomSetLoader(Context context, IPresenterProgress presenter) {
        super(context, presenter);
    }

    @Override
    public BaseHttpResponse loadInBackground(Bundle bundle) {
        String url = "/voiceApi/room/setting";
        String data = bundle.getString("data");
        return HttpUtil.getResponse(url, data, BaseHttpResponse.class);
    }

    @Override
    public void onLoadFinished(BaseHttpResponse response) {
        // The type is checked before null, so only a RoomSetPresenter's view has its progress
        // hidden; other presenters get nothing in either case.
        if (!(getPresenter() instanceof RoomSetPresenter)) {
            return;
        }
        RoomSetPresenter presenter = (RoomSetPresenter) getPresenter();
        // null: the save was refused or failed, and getResponse has shown why.
        if (response == null) {
            presenter.getView().hideProgress();
            return;
        }
        // Unlike the null branch, no hideProgress call is made here before handing over.
        presenter.roomSetSuccess();
    }
}
