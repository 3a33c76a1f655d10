package com.ralrorex.happy.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.module.tools.util.ToastUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the contract-style screens. onCreate sets the layout, binds the @BindView fields, then
 * calls initToolBar, initPresenter and initData in that order, so initData can use both the bound
 * views and the presenter.
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseView {

    protected AppCompatActivity mActivity;

    private Unbinder mUnbinder;

    public abstract int setContentLayout();

    public abstract void initToolBar();

    public abstract void initPresenter();

    public abstract void initData(Bundle savedInstanceState);

    /**
     * Runs at the start of onDestroy, while the bound views are still set.
     */
    public abstract void onDestroyActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(setContentLayout());
        mUnbinder = ButterKnife.bind(this);
        initToolBar();
        initPresenter();
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        onDestroyActivity();
        LoadingHelper.dismiss(this);
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    public void showLoading() {
        LoadingHelper.show(this);
    }

    public void hideLoading() {
        LoadingHelper.hide(this);
    }

    public void showToast(String msg) {
        ToastUtil.show(msg);
    }
}
