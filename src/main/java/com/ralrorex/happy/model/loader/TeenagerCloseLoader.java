/*
 * Sends the request that turns teenager mode off, with the bundle's "data" string as the body. On
 * a non-null reply it calls TeenagersSetPresenter.closeTeenagerSuccess; other presenters and null
 * replies end without a callback.
 */
package com.ralrorex.happy.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.ralrorex.happy.module.teenager.presenter.TeenagersSetPresenter;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.bean.BaseHttpResponse;
import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;

/**
 * 关闭青少年模式，需要青少年密码
 */
public class TeenagerCloseLoader extends ProgressLoader<BaseHttpResponse, IPresenterProgress> {

    public TeenagerCloseLoader(Context context, IPresenterProgress presenter) {
        super(context, presenter);
    }

    @Override
    public BaseHttpResponse loadInBackground(Bundle bundle) {
        String url = "/manageApi/teens/close";
        // The caller builds the whole request body; nothing is added here.
        String data = bundle.getString("data");

        return HttpUtil.getResponse(url, data, BaseHttpResponse.class);
    }

    @Override
    public void onLoadFinished(BaseHttpResponse response) {
        if (response == null) {
            return;
        }
        // Only the presenter's type decides whether a callback is made.
        if (getPresenter() instanceof TeenagersSetPresenter)
            ((TeenagersSetPresenter) getPresenter()).closeTeenagerSuccess();
    }
}
