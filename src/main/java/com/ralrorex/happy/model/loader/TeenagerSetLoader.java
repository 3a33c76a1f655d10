/*
 * Posts the bundle's "data" string to the teenager-mode open endpoint and routes the reply by
 * presenter type. The settings presenter receives the decoded data, while the forgotten-password
 * presenter shows a success toast and then closes its screen.
 */
package com.ralrorex.happy.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.ralrorex.happy.R;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseTeenagerSet;
import com.ralrorex.happy.module.teenager.presenter.TeenagersForgetPresenter;
import com.ralrorex.happy.module.teenager.presenter.TeenagersSetPresenter;
import com.module.tools.network.HttpUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;

/**
 * 开启青少年模式（设置青少年密码）。忘记密码时也用它设置新密码。
 */
public class TeenagerSetLoader extends ProgressLoader<HttpResponseTeenagerSet, IPresenterProgress> {

    public TeenagerSetLoader(Context context, IPresenterProgress presenter) {
        super(context, presenter);
    }

    @Override
    public HttpResponseTeenagerSet loadInBackground(Bundle bundle) {
        String url = "/manageApi/teens/open";
        String data = bundle.getString("data");

        // The cast matches the class passed to getResponse.
        return (HttpResponseTeenagerSet) HttpUtil.getResponse(url, data, HttpResponseTeenagerSet.class);
    }

    @Override
    public void onLoadFinished(HttpResponseTeenagerSet response) {
        // getResponse has already shown the failure message and given null.
        if (response == null) {
            return;
        }
        // The presenter's type decides the outcome; a presenter of neither type gets nothing.
        if (getPresenter() instanceof TeenagersSetPresenter) {
            ((TeenagersSetPresenter) getPresenter()).setTeenagerResult(response.getData());
        } else if (getPresenter() instanceof TeenagersForgetPresenter) {
            TeenagersForgetPresenter presenter = (TeenagersForgetPresenter) getPresenter();
            ToastUtil.show(presenter.getContext().getString(R.string.user_edit_success));
            // getContext returns an activity here, since finish is called on it, so the screen
            // closes right after the toast.
            presenter.getContext().finish();
        }
    }
}
