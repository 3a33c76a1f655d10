/*
 * Fetches a gift list by type in the background and hands the whole RoomGiftListBean to a
 * RoomGiftPresenter via setGiftData.
 */
package com.ralrorex.happy.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.ralrorex.happy.fragment.present.RoomGiftPresenter;
import com.ralrorex.happy.network.bean.RoomGiftListBean;
import com.module.tools.network.HttpUtil;
import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;

public class RoomGiftLoader extends ProgressLoader<RoomGiftListBean, IPresenterProgress> {

    public RoomGiftLoader(Context context, IPresenterProgress presenter) {
        super(context, presenter);
    }

    @Override
    public RoomGiftListBean loadInBackground(Bundle bundle) {
        String url = "/voiceApi/gift/getListByType";
        // The caller supplies the request payload under the bundle key data.
        String data = bundle.getString("data");

        RoomGiftListBean o = (RoomGiftListBean) HttpUtil.getResponse(url, data, RoomGiftListBean.class);

        return o;
    }

    @Override
    public void onLoadFinished(RoomGiftListBean roomGifts) {
        // Skips delivery when the response or its data field is null.
        if (roomGifts == null || roomGifts.data == null) {
            return;
        }

        // The full bean is passed, not just its data, unlike the ranking loaders.
        if (getPresenter() instanceof RoomGiftPresenter)
            ((RoomGiftPresenter) getPresenter()).setGiftData(roomGifts);
    }
}
