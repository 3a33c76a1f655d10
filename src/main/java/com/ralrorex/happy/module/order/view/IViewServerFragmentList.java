/*
 * View contract for one paged list of companions, fed by its presenter along with the progress
 * handling it inherits.
 */
package com.ralrorex.happy.module.order.view;

import com.ralrorex.happy.model.bean.user.reponse.HttpResponseServerPageList;
import com.ralrorex.happy.module.order.presenter.ServerFragmentListPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * One page of companions of a skill.
 */
public interface IViewServerFragmentList extends IViewProgress<ServerFragmentListPresenter> {
    /**
     * Receives one page response of companions.
     */
    void refreshServer(HttpResponseServerPageList data);
}
