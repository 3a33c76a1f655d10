/*
 * Loads the game room list in the background and passes the decoded rooms to a GameRoomPresenter
 * via setRoomList.
 */
package com.ralrorex.happy.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.ralrorex.happy.model.bean.game.response.HttpResponseBaseGameRoom;
import com.ralrorex.happy.module.game.presenter.GameRoomPresenter;
import com.module.tools.network.HttpUtil;
import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;

public class GameRoomListLoader extends ProgressLoader<HttpResponseBaseGameRoom, IPresenterProgress> {
    public GameRoomListLoader(Context context, IPresenterProgress presenter) {
        super(context, presenter);
    }

    @Override
    public HttpResponseBaseGameRoom loadInBackground(Bundle bundle) {
        String url = "/gameApi/room/list";
        // The payload is read from the bundle's data key and passed on to HttpUtil as is.
        String data = bundle.getString("data");

        HttpResponseBaseGameRoom o = (HttpResponseBaseGameRoom) HttpUtil.getResponse(url, data, HttpResponseBaseGameRoom.class);

        return o;
    }

    @Override
    public void onLoadFinished(HttpResponseBaseGameRoom gameRooms) {
        // Only the raw data field is checked; the value from getDataBean() is forwarded without a
        // further null check.
        if (gameRooms == null || gameRooms.data == null) {
            return;

        }

        // Any other presenter type leaves the room list unused.
        if (getPresenter() instanceof GameRoomPresenter)
            ((GameRoomPresenter) getPresenter()).setRoomList(gameRooms.getDataBean());
    }
}
