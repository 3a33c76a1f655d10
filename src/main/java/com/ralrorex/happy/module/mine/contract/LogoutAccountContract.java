/*
 * Drives account deletion in two steps. The presenter first loads reasons for a given type, then
 * submits the deletion with a text and a write bean, and each step reports success or a failure
 * message to the view.
 */
package com.ralrorex.happy.module.mine.contract;

import com.ralrorex.happy.base.IBasePresenter;
import com.ralrorex.happy.base.IBaseView;
import com.ralrorex.happy.network.bean.LogoutAccountWriteBean;
import com.ralrorex.happy.network.bean.ReportReasonBean;

public interface LogoutAccountContract {

    interface View extends IBaseView {

        void reportReasonSuccess(ReportReasonBean bean);

        void reportReasonFail(String msg);

        void logoutAccountSuccess();

        void logoutAccountFail(String msg);
    }

    interface Presenter extends IBasePresenter {

        void reportReason(int type);

        void logoutAccount(String text, LogoutAccountWriteBean writeBean);
    }
}
