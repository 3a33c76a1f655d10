package com.ralrorex.happy.module.auth.view;

import com.ralrorex.happy.model.bean.user.reponse.HttpResponseAuthInfo;
import com.ralrorex.happy.module.order.presenter.AuthServerPresenter;
import com.ralrorex.happy.network.bean.UploadFileBean;
import com.module.uiframe.view.IViewProgress;

/**
 * Submitting a skill certification.
 */
public interface IViewAuthServer extends IViewProgress<AuthServerPresenter> {
    void resultAuthState(HttpResponseAuthInfo response);

    /** The voice clip is uploaded. */
    void uploadFileSuccess(UploadFileBean response);

    /** The photo is uploaded. */
    void uploadPicSuccess(UploadFileBean response);
}
