/*
 * Loads the room's mic queue in the background and passes the decoded queue to
 * RoomPresenter.setMcQueue.
 */
package com.ralrorex.happy.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.ralrorex.happy.model.bean.room.reponse.HttpResponseMcQueue;
import com.ralrorex.happy.module.room.presenter.RoomPresenter;
import com.module.tools.network.HttpUtil;
import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;

public class RoomQueueListLoader extends ProgressLoader<HttpResponseMcQueue, IPresenterProgress> {
    public RoomQueueListLoader(Context context, IPresenterProgress presenter) {
        super(context, presenter);
    }

    @Override
    public HttpResponseMcQueue loadInBackground(Bundle bundle) {
        String url = "/voiceApi/room/getMicList";
        // The bundle must carry the request payload under the key data.
        String data = bundle.getString("data");

        HttpResponseMcQueue o = (HttpResponseMcQueue) HttpUtil.getResponse(url, data, HttpResponseMcQueue.class);

        return o;
    }

    @Override
    public void onLoadFinished(HttpResponseMcQueue musListBaseResponse) {
        // The raw data field is tested, but the presenter receives getDataBean(), which is not
        // null-checked here.
        if (musListBaseResponse == null || musListBaseResponse.data == null) {
            return;
        }

        // Presenters other than RoomPresenter leave the queue unused.
        if (getPresenter() instanceof RoomPresenter)
            ((RoomPresenter) getPresenter()).setMcQueue(musListBaseResponse.getDataBean());

    }
}
