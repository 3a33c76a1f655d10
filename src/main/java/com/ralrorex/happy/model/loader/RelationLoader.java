/*
 * Sends a room relation request in the background and, on any non-null response, tells a
 * RoomPresenter that the relation of the given type succeeded.
 */
package com.ralrorex.happy.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.ralrorex.happy.module.room.presenter.RoomPresenter;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;

public class RelationLoader extends ProgressLoader<BaseHttpResponse, IPresenterProgress> {


    public RelationLoader(Context context, IPresenterProgress presenter) {
        super(context, presenter);
    }
    /**
     * Type of the pending request, stored in loadInBackground so onLoadFinished can report it; a
     * later load overwrites it.
     */
    int type;
    @Override
    public BaseHttpResponse loadInBackground(Bundle bundle) {
        type = bundle.getInt("type");
        String url = "/voiceApi/room/relation";
        String data = bundle.getString("data");

        BaseHttpResponse o = HttpUtil.getResponse(url, data, BaseHttpResponse.class);

        return o;
    }

    @Override
    public void onLoadFinished(BaseHttpResponse musListBaseResponse) {
        // Only a null response is treated as failure; the response's own fields are not inspected.
        if (musListBaseResponse == null ) {
            return;
        }

        if (getPresenter() instanceof RoomPresenter)
            ((RoomPresenter) getPresenter()).relationSuccess(type);

    }
}
