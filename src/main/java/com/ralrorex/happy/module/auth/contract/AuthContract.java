/*
 * Declares the two sides of an authentication screen: the presenter sends an AuthRequest, and the
 * view receives a certify id and URL, loading-hide calls and bind-list data.
 */
package com.ralrorex.happy.module.auth.contract;

import com.ralrorex.happy.base.IBasePresenter;
import com.ralrorex.happy.base.IBaseView;
import com.ralrorex.happy.network.bean.AuthRequest;
import com.ralrorex.happy.network.bean.BindListBean;

public interface AuthContract {
    interface View extends IBaseView {
        void doVertify(String certifyId,String certifyUrl);
        void hideLoading();
        void hideLoad();
        void bindListSuccess(BindListBean bean);
    }

    interface Presenter extends IBasePresenter {
        void sendAuth(AuthRequest request);
    }
}
