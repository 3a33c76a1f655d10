/*
 * The appraisal tab's view: ServerApprisePresenter calls refreshAppraise on the UI thread with
 * each page of appraisals it loads.
 */
package com.ralrorex.happy.module.mine.view;

import com.ralrorex.happy.model.bean.user.reponse.HttpResponseServerAppraiseList;
import com.ralrorex.happy.module.mine.presenter.ServerApprisePresenter;
import com.module.uiframe.view.IViewProgress;

public interface IViewServerApprise extends IViewProgress<ServerApprisePresenter> {

    void refreshAppraise(HttpResponseServerAppraiseList list);
}
