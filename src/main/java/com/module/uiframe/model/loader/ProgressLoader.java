package com.module.uiframe.model.loader;

import android.content.Context;
import android.os.Bundle;

import com.module.uiframe.presenter.IPresenterProgress;

/**
 * One load run by ProgressPresenter.restartLoader/initLoader: loadInBackground off the main thread,
 * then onLoadFinished with its result on the main thread.
 */
public abstract class ProgressLoader<D, P extends IPresenterProgress> {
    private final P presenter;

    public ProgressLoader(Context context, P presenter) {
        this.presenter = presenter;
    }

    public abstract D loadInBackground(Bundle args);

    public abstract void onLoadFinished(D data);

    public P getPresenter() {
        return presenter;
    }
}
