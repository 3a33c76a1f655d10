package com.ralrorex.happy.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.module.mvpframe.view.IViewBase;
import com.module.uiframe.presenter.impl.ProgressPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * Base of the presenter-driven screens. onCreate runs doSetContentView (the subclass sets the
 * layout and binds its views), setStatusBar, doInitViews, doRegisterSubViews and doSetPresenter,
 * then onCreate(Bundle, Intent), which hands the saved state and the launch intent to the
 * presenter. onStart and onResume are forwarded to the presenter as well.
 */
public abstract class BaseNewActivity<P extends ProgressPresenter> extends AppCompatActivity implements IViewProgress<P> {

    protected AppCompatActivity mActivity;

    private P mPresenter;

    public abstract void doSetContentView();

    public abstract void doInitViews();

    public abstract void doRegisterSubViews();

    public abstract void doSetPresenter();

    /**
     * Runs right after doSetContentView. Leaves the status bar as the theme draws it.
     */
    protected void setStatusBar() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        doSetContentView();
        setStatusBar();
        doInitViews();
        doRegisterSubViews();
        doSetPresenter();
        onCreate(savedInstanceState, getIntent());
    }

    /**
     * The presenter's onCreate reads its arguments from the intent before its own work.
     */
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        if (mPresenter != null) {
            mPresenter.onCreate(savedInstanceState, intent);
        }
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

    @Override
    public void onDestroy() {
        LoadingHelper.dismiss(this);
        super.onDestroy();
    }

    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    public P getPresenter() {
        return mPresenter;
    }

    public View find_view(int id) {
        return findViewById(id);
    }

    /**
     * Sub views registered here are back buttons: a click finishes this screen.
     */
    public void registerSubView(IViewBase subView) {
        if (subView instanceof View) {
            ((View) subView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public AppCompatActivity getActivity_() {
        return this;
    }

    @Override
    public void showProgress() {
        LoadingHelper.show(this);
    }

    @Override
    public void hideProgress() {
        LoadingHelper.hide(this);
    }
}
