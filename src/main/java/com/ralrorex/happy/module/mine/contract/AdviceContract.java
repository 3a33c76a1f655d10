/*
 * Sends one feedback entry with the user's token and reports the outcome through adviceSuccess or,
 * with a message, adviceFail.
 */
package com.ralrorex.happy.module.mine.contract;

import com.ralrorex.happy.base.IBasePresenter;
import com.ralrorex.happy.base.IBaseView;
import com.ralrorex.happy.network.bean.AdviceWriteBean;

public interface AdviceContract {

    interface View extends IBaseView {

        void adviceSuccess();

        void adviceFail(String msg);
    }

    interface Presenter extends IBasePresenter {

        void advice(String token, AdviceWriteBean bean);
    }
}
