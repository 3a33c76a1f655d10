package com.ralrorex.happy.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.module.tools.util.ToastUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment counterpart of BaseActivity. onCreateView inflates setContentLayout(), binds the
 * @BindView fields, then calls initToolBar, initPresenter and initData in that order.
 */
public abstract class BaseFragment extends Fragment implements IBaseView {

    private Unbinder mUnbinder;

    public abstract int setContentLayout();

    public abstract void initToolBar();

    public abstract void initPresenter();

    public abstract void initData(Bundle savedInstanceState);

    /**
     * Runs at the start of onDestroy.
     */
    public abstract void onDestroyFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setContentLayout(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        initToolBar();
        initPresenter();
        initData(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        onDestroyFragment();
        super.onDestroy();
    }

    /**
     * Hides the loading dialog of the host activity, if one is showing.
     */
    public void hideLoading() {
        LoadingHelper.hide(getActivity());
    }

    public void showToast(String msg) {
        ToastUtil.show(msg);
    }
}
