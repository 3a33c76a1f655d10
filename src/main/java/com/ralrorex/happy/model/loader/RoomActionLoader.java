/*
 * Fetches the emoticon list in the background as HttpResponseRoomAction2; onLoadFinished is empty,
 * so the result reaches no presenter from this loader.
 */
package com.ralrorex.happy.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.ralrorex.happy.model.bean.room.reponse.HttpResponseRoomAction2;
import com.module.tools.network.HttpUtil;
import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;

public class RoomActionLoader extends ProgressLoader<HttpResponseRoomAction2, IPresenterProgress> {

    public RoomActionLoader(Context context, IPresenterProgress presenter) {
        super(context, presenter);
    }

    @Override
    public HttpResponseRoomAction2 loadInBackground(Bundle bundle) {
        String url = "/voiceApi/gift/getEmoticonList";
        // The payload comes from the bundle's data key; a missing key passes null to HttpUtil.
        String data = bundle.getString("data");

        HttpResponseRoomAction2 o = (HttpResponseRoomAction2) HttpUtil.getResponse(url, data, HttpResponseRoomAction2.class);

        return o;
    }

    @Override
    public void onLoadFinished(HttpResponseRoomAction2 res) {
    }
}
