/*
 * Sends a join-seat request in the background and, when any response comes back, makes
 * RoomPresenter send a mic message, passing it the same request payload.
 */
package com.ralrorex.happy.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.ralrorex.happy.module.room.presenter.RoomPresenter;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;

public class RoomJoinSeatLoader extends ProgressLoader<BaseHttpResponse, IPresenterProgress> {


    public RoomJoinSeatLoader(Context context, IPresenterProgress presenter) {
        super(context, presenter);
    }
    /**
     * Payload of the last request, kept so onLoadFinished can forward it; each load overwrites it.
     */
    String data;
    @Override
    public BaseHttpResponse loadInBackground(Bundle bundle) {
        String url = "/voiceApi/room/joinSeat";
         data = bundle.getString("data");

        BaseHttpResponse o = HttpUtil.getResponse(url, data, BaseHttpResponse.class);

        return o;
    }

    @Override
    public void onLoadFinished(BaseHttpResponse musListBaseResponse) {
        // Only a null response blocks the mic message; the response content is not checked.
        if (musListBaseResponse == null ) {
            return;
        }

        if (getPresenter() instanceof RoomPresenter)
            ((RoomPresenter) getPresenter()).sendMicMessge(data);

    }
}
