/*
 * Callbacks by which DynamicPresenter drives the moments feed: a full refresh carrying a
 * nearby-people block, appended pages, an end-of-loading signal and an empty-network state, plus
 * row updates addressed by list position.
 */
package com.ralrorex.happy.fragment.view;

import com.ralrorex.happy.fragment.present.DynamicPresenter;
import com.ralrorex.happy.network.bean.DynamicBean;
import com.ralrorex.happy.network.bean.PeopleNearbyBean;
import com.module.uiframe.view.IViewProgress;

import java.util.List;

/**
 * The moments feed (the square, or one user's posts).
 */
public interface IViewDynamic extends IViewProgress<DynamicPresenter> {

    /**
     * nearby arrives only with a full refresh; addDynimic pages carry posts alone.
     */
    void refreshDynamic(List<DynamicBean> list, PeopleNearbyBean nearby);

    void addDynimic(List<DynamicBean> list);

    void finishLoading();

    void showNetEmptyView();

    void refreshPraise(int position);

    void hideOrBlockSuccess(int position);

    void blockOrShieldSuccess();

    void addFriendSuccess(int position);

    void deleteDynamicSuccess(int position);

    void squareSuccessOne(DynamicBean bean);
}
