/*
 * Fetches the seat list in the background, sending the bundle's "data" string, and hands the
 * decoded seats to RoomPresenter.roomSeatSuccess.
 */
package com.ralrorex.happy.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.ralrorex.happy.model.bean.room.reponse.HttpResponseRoomSeat;
import com.ralrorex.happy.module.room.presenter.RoomPresenter;
import com.module.tools.network.HttpUtil;
import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;

/**
 * Reloads the room's nine seats after a seat change.
 */
public class RoomSeatListLoader extends ProgressLoader<HttpResponseRoomSeat, IPresenterProgress> {

    public RoomSeatListLoader(Context context, IPresenterProgress presenter) {
        super(context, presenter);
    }

    @Override
    public HttpResponseRoomSeat loadInBackground(Bundle bundle) {
        String url = "/voiceApi/room/seatList";
        String data = bundle.getString("data");
        return HttpUtil.getResponse(url, data, HttpResponseRoomSeat.class);
    }

    @Override
    public void onLoadFinished(HttpResponseRoomSeat response) {
        // A response whose decoded seat list is null is dropped too, so roomSeatSuccess never
        // receives null.
        if (response == null || response.getDataBean() == null) {
            return;
        }
        // A presenter of any type other than RoomPresenter gets no callback.
        if (getPresenter() instanceof RoomPresenter)
            ((RoomPresenter) getPresenter()).roomSeatSuccess(response.getDataBean());
    }
}
