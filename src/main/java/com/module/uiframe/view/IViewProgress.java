package com.module.uiframe.view;

import androidx.appcompat.app.AppCompatActivity;

import com.module.uiframe.presenter.IPresenterProgress;

/**
 * A screen driven by presenter P, with a progress indicator.
 */
public interface IViewProgress<P extends IPresenterProgress> {
    AppCompatActivity getActivity_();

    void showProgress();

    void hideProgress();
}
