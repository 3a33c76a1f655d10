package com.ralrorex.happy.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.ralrorex.happy.model.bean.user.reponse.HttpResponseUserBase;
import com.ralrorex.happy.module.room.presenter.RoomPresenter;
import com.module.tools.network.HttpUtil;
import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;

/**
 * Loads the user's own base profile when the room opens without one cached.
 */
public class UserBaseInfoLoader extends ProgressLoader<HttpResponseUserBase, IPresenterProgress> {

    public UserBaseInfoLoader(Context context, IPresenterProgress presenter) {
        super(context, presenter);
    }

    @Override
    public HttpResponseUserBase loadInBackground(Bundle bundle) {
        String url = "/userApi/user/getBase";
        String data = bundle.getString("data");
        return HttpUtil.getResponse(url, data, HttpResponseUserBase.class);
    }

    @Override
    public void onLoadFinished(HttpResponseUserBase response) {
        if (response == null) {
            return;
        }
        if (getPresenter() instanceof RoomPresenter)
            ((RoomPresenter) getPresenter()).setUserInfo(response.getDataBean());
    }
}
