/*
 * Background loader that posts the caller's "data" string to the queue-mic endpoint and, after the
 * load, notifies the presenter only when it is a RoomPresenter; a null response ends quietly, and
 * a presenter of any other type is ignored.
 */
package com.ralrorex.happy.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.ralrorex.happy.module.room.presenter.RoomPresenter;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;

/**
 * Joins or leaves the mic queue; on success the room is told that the queue changed.
 */
public class RoomQueueMcLoader extends ProgressLoader<BaseHttpResponse, IPresenterProgress> {

    public RoomQueueMcLoader(Context context, IPresenterProgress presenter) {
        super(context, presenter);
    }

    @Override
    public BaseHttpResponse loadInBackground(Bundle bundle) {
        String url = "/voiceApi/room/queueMic";
        // The bundle must carry the request body under "data"; it is handed to getResponse as is.
        String data = bundle.getString("data");
        return HttpUtil.getResponse(url, data, BaseHttpResponse.class);
    }

    @Override
    public void onLoadFinished(BaseHttpResponse response) {
        if (response == null) {
            return;
        }
        if (getPresenter() instanceof RoomPresenter)
            ((RoomPresenter) getPresenter()).roomQueueMcSuccess();
    }
}
