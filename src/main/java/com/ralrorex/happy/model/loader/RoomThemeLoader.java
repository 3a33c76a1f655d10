/*
 * Fetches the list of room types in the background, sending the bundle's "data" string, and gives
 * the decoded data to RoomSetPresenter.roomThemeSuccess; a null response returns early, and a
 * presenter of any other type gets no callback.
 */
package com.ralrorex.happy.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.ralrorex.happy.module.room.presenter.RoomSetPresenter;
import com.ralrorex.happy.network.bean.RoomThemeBean;
import com.module.tools.network.HttpUtil;
import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;

/**
 * Loads the room themes (the room types) for the room settings screen.
 */
public class RoomThemeLoader extends ProgressLoader<RoomThemeBean, IPresenterProgress> {

    public RoomThemeLoader(Context context, IPresenterProgress presenter) {
        super(context, presenter);
    }

    @Override
    public RoomThemeBean loadInBackground(Bundle bundle) {
        String url = "/voiceApi/room/getTypes";
        String data = bundle.getString("data");
        return HttpUtil.getResponse(url, data, RoomThemeBean.class);
    }

    @Override
    public void onLoadFinished(RoomThemeBean response) {
        // null: the request failed, and getResponse has shown why.
        if (response == null) {
            return;
        }
        // Unlike the seat loader, this one passes response.getData() on without a null check, so
        // roomThemeSuccess must cope with null data.
        if (getPresenter() instanceof RoomSetPresenter)
            ((RoomSetPresenter) getPresenter()).roomThemeSuccess(response.getData());
    }
}
