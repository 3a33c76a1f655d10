package com.ralrorex.happy.module.order.view;

import com.ralrorex.happy.model.bean.user.AuthInfo;
import com.ralrorex.happy.module.order.presenter.ServerIntroPresenter;
import com.ralrorex.happy.network.bean.AgreementBean;
import com.module.uiframe.view.IViewProgress;

/**
 * The "become a companion" screen.
 */
public interface IViewServerIntro extends IViewProgress<ServerIntroPresenter> {
    void refreshAuthUI(AuthInfo authInfo);

    void refreshAgreement(AgreementBean bean);

    /** The profile step: type is the account's identity check state. */
    void finishProfile(int type);
}
