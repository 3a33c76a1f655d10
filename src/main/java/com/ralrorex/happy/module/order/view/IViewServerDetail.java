/*
 * View contract for a companion's skill detail screen; its presenter delivers the skill data and
 * the appraisals through separate calls.
 */
package com.ralrorex.happy.module.order.view;

import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseServerAppraiseList;
import com.ralrorex.happy.module.order.presenter.ServerDetailPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * A companion's skill detail with its appraisals.
 */
public interface IViewServerDetail extends IViewProgress<ServerDetailPresenter> {
    /**
     * Receives the skill's details.
     */
    void refreshDetail(AuthPlayInfo dataBean);

    /**
     * Receives the appraisal response, apart from the details.
     */
    void refreshAppraise(HttpResponseServerAppraiseList list);
}
