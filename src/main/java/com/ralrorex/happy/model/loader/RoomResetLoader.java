/*
 * Posts the caller's "data" string to the room setting endpoint in the background and passes the
 * room info from the reply to RoomPresenter.roomResetSuccess; a null response or a presenter of
 * another type leads to no call.
 */
package com.ralrorex.happy.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.ralrorex.happy.model.bean.room.reponse.HttpResponseRoomInfo;
import com.ralrorex.happy.module.room.presenter.RoomPresenter;
import com.module.tools.network.HttpUtil;
import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;

/**
 * Saves a room setting changed from the room's menu (screen ban, mic mode, charm reset).
 */
public class RoomResetLoader extends ProgressLoader<HttpResponseRoomInfo, IPresenterProgress> {

    public RoomResetLoader(Context context, IPresenterProgress presenter) {
        super(context, presenter);
    }

    @Override
    public HttpResponseRoomInfo loadInBackground(Bundle bundle) {
        // RoomSetLoader uses the same endpoint; this loader decodes the reply as room info instead
        // of a bare response.
        String url = "/voiceApi/room/setting";
        String data = bundle.getString("data");
        return HttpUtil.getResponse(url, data, HttpResponseRoomInfo.class);
    }

    @Override
    public void onLoadFinished(HttpResponseRoomInfo response) {
        if (response == null) {
            return;
        }
        if (getPresenter() instanceof RoomPresenter)
            ((RoomPresenter) getPresenter()).roomResetSuccess(response.getData());
    }
}
