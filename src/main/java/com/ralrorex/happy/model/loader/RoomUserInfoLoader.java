/*
 * Loads one user's in-room card in the background from the bundle's "data" string and, when the
 * decoded card is present, opens it through RoomPresenter.showUserDialog.
 */
package com.ralrorex.happy.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.ralrorex.happy.model.bean.room.reponse.HttpResponseRoomUserInfo;
import com.ralrorex.happy.module.room.presenter.RoomPresenter;
import com.module.tools.network.HttpUtil;
import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;

/**
 * Loads a user's card inside the room: profile, seat and what the viewer may do to them.
 */
public class RoomUserInfoLoader extends ProgressLoader<HttpResponseRoomUserInfo, IPresenterProgress> {

    public RoomUserInfoLoader(Context context, IPresenterProgress presenter) {
        super(context, presenter);
    }

    @Override
    public HttpResponseRoomUserInfo loadInBackground(Bundle bundle) {
        String url = "/voiceApi/room/userInfo";
        String data = bundle.getString("data");
        return HttpUtil.getResponse(url, data, HttpResponseRoomUserInfo.class);
    }

    @Override
    public void onLoadFinished(HttpResponseRoomUserInfo response) {
        // A missing response or a card that did not decode ends without a dialog, so
        // showUserDialog never receives null.
        if (response == null || response.getDataBean() == null) {
            return;
        }
        // A presenter of any other type is ignored, so this loader only has an effect when a
        // RoomPresenter starts it.
        if (getPresenter() instanceof RoomPresenter)
            ((RoomPresenter) getPresenter()).showUserDialog(response.getDataBean());
    }
}
