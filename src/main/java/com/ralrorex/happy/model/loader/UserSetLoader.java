/*
 * Fetches the user's settings in the background, with the bundle's "data" string as the body, and
 * passes the decoded data to TeenagersPresenter.setTeenager; a null reply or a presenter of
 * another type ends without a call.
 */
package com.ralrorex.happy.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.ralrorex.happy.model.bean.user.reponse.HttpResponseUserSet;
import com.ralrorex.happy.module.teenager.presenter.TeenagersPresenter;
import com.module.tools.network.HttpUtil;
import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;

/**
 * 用户设置（含青少年模式开关）
 */
public class UserSetLoader extends ProgressLoader<HttpResponseUserSet, IPresenterProgress> {

    public UserSetLoader(Context context, IPresenterProgress presenter) {
        super(context, presenter);
    }

    @Override
    public HttpResponseUserSet loadInBackground(Bundle bundle) {
        String url = "/manageApi/centerService/getUserSettings";
        String data = bundle.getString("data");

        return (HttpResponseUserSet) HttpUtil.getResponse(url, data, HttpResponseUserSet.class);
    }

    @Override
    public void onLoadFinished(HttpResponseUserSet response) {
        if (response == null) {
            return;
        }
        // getData is passed on without a null check, so setTeenager must accept null.
        if (getPresenter() instanceof TeenagersPresenter)
            ((TeenagersPresenter) getPresenter()).setTeenager(response.getData());
    }
}
