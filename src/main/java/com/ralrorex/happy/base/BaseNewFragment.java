package com.ralrorex.happy.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.module.uiframe.presenter.impl.ProgressPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * Fragment counterpart of BaseNewActivity. onCreateView runs doInflateContentView (the subclass
 * inflates and binds), doInitViews, doRegisterSubViews and doSetPresenter, then hands the host
 * activity's intent to the presenter's onCreate, so the presenter is ready by onActivityCreated.
 * The host activity is kept: an answer that comes in after the fragment has left it still has an
 * activity to run on, and lands on the fragment's gone views.
 */
public abstract class BaseNewFragment<P extends ProgressPresenter> extends Fragment implements IViewProgress<P> {

    private P mPresenter;
    private AppCompatActivity mHost;

    public abstract View doInflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void doInitViews();

    public abstract void doRegisterSubViews();

    public abstract void doSetPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHost = (AppCompatActivity) getActivity();
        View view = doInflateContentView(inflater, container, savedInstanceState);
        doInitViews();
        doRegisterSubViews();
        doSetPresenter();
        if (mPresenter != null) {
            Intent intent = getActivity() == null ? null : getActivity().getIntent();
            mPresenter.onCreate(savedInstanceState, intent);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public AppCompatActivity getActivity_() {
        return mHost;
    }

    @Override
    public void showProgress() {
        LoadingHelper.show(getActivity());
    }

    @Override
    public void hideProgress() {
        LoadingHelper.hide(getActivity());
    }
}
