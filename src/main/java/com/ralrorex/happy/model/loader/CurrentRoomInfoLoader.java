/*
 * Requests the current room's info in the background and, when getData() yields a value, gives it
 * to a RoomPresenter through setRoomInfo.
 */
package com.ralrorex.happy.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.ralrorex.happy.model.bean.room.reponse.HttpResponseRoomInfo;
import com.ralrorex.happy.module.room.presenter.RoomPresenter;
import com.module.tools.network.HttpUtil;
import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;

public class CurrentRoomInfoLoader extends ProgressLoader<HttpResponseRoomInfo, IPresenterProgress> {

    public CurrentRoomInfoLoader(Context context, IPresenterProgress presenter) {
        super(context, presenter);
    }

    @Override
    public HttpResponseRoomInfo loadInBackground(Bundle bundle) {
        String url = "/voiceApi/room/info";
        String data = bundle.getString("data");

        HttpResponseRoomInfo o = (HttpResponseRoomInfo) HttpUtil.getResponse(url, data, HttpResponseRoomInfo.class);

        return o;
    }

    @Override
    public void onLoadFinished(HttpResponseRoomInfo labels) {
        // Checks the result of getData() rather than the data field, so the presenter is called
        // only when that method returns a value.
        if (labels == null || labels.getData() == null) {
            return;
        }

        // With any presenter other than RoomPresenter the room info is discarded.
        if (getPresenter() instanceof RoomPresenter)
            ((RoomPresenter) getPresenter()).setRoomInfo(labels.getData());
    }
}
