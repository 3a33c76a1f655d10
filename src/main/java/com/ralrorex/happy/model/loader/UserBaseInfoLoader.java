/*
 * Fetches the user's base profile in the background from the bundle's "data" string and delivers
 * the decoded bean to whichever of two presenters started it: CrashPresenter or RoomPresenter.
 */
package com.ralrorex.happy.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.ralrorex.happy.model.bean.user.reponse.HttpResponseUserBase;
import com.ralrorex.happy.module.mine.presenter.CrashPresenter;
import com.ralrorex.happy.module.room.presenter.RoomPresenter;
import com.module.tools.network.HttpUtil;
import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;

/**
 * 用户基本信息（钱包页头像、昵称、钻石）
 */
public class UserBaseInfoLoader extends ProgressLoader<HttpResponseUserBase, IPresenterProgress> {

    public UserBaseInfoLoader(Context context, IPresenterProgress presenter) {
        super(context, presenter);
    }

    @Override
    public HttpResponseUserBase loadInBackground(Bundle bundle) {
        String url = "/userApi/user/getBase";
        String data = bundle.getString("data");

        // The cast matches the class passed to getResponse.
        return (HttpResponseUserBase) HttpUtil.getResponse(url, data, HttpResponseUserBase.class);
    }

    @Override
    public void onLoadFinished(HttpResponseUserBase response) {
        if (response == null) {
            return;
        }
        // These are two separate if statements, not an else-if, and a presenter matching neither
        // gets nothing. getDataBean is passed on without a check, so either setUserInfo may
        // receive null.
        if (getPresenter() instanceof CrashPresenter)
            ((CrashPresenter) getPresenter()).setUserInfo(response.getDataBean());
        if (getPresenter() instanceof RoomPresenter)
            ((RoomPresenter) getPresenter()).setUserInfo(response.getDataBean());
    }
}
