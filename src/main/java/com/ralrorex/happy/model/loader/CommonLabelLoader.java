/*
 * Fetches common labels in the background from the label endpoint and passes the parsed data to a
 * GameListPresenter, ignoring other presenter types.
 */
package com.ralrorex.happy.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.ralrorex.happy.activity.presenter.GameListPresenter;
import com.ralrorex.happy.network.bean.home.CommLabelResponse;
import com.module.tools.network.HttpUtil;
import com.module.uiframe.model.loader.ProgressLoader;
import com.module.uiframe.presenter.IPresenterProgress;

public class CommonLabelLoader extends ProgressLoader<CommLabelResponse, IPresenterProgress> {

    public CommonLabelLoader(Context context, IPresenterProgress presenter) {
        super(context, presenter);
    }

    @Override
    public CommLabelResponse loadInBackground(Bundle bundle) {
        String url = "/userApi/common/label";
        // The request payload comes from the bundle's data entry, which the caller fills in.
        String data = bundle.getString("data");

        CommLabelResponse o = (CommLabelResponse) HttpUtil.getResponse(url, data, CommLabelResponse.class);

        return o;
    }

    @Override
    public void onLoadFinished(CommLabelResponse labels) {
        if (labels == null || labels.data == null) {
            return;
        }

        // Only GameListPresenter receives labels; with any other presenter the result is discarded
        // after the null checks.
        if (getPresenter() instanceof GameListPresenter)
            ((GameListPresenter) getPresenter()).setCommonLabel(labels.getData());
    }
}
