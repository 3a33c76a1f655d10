/*
 * Declares the view/presenter pairing for completing registration: fetching base user info,
 * uploading a file and submitting the registration form. Each request is answered by a matching
 * success or failure callback on the view.
 */
package com.ralrorex.happy.module.login.contract;

import com.ralrorex.happy.base.IBasePresenter;
import com.ralrorex.happy.base.IBaseView;
import com.ralrorex.happy.network.bean.RegisterInfoBean;
import com.ralrorex.happy.network.bean.RegisterInfoWriteBean;
import com.ralrorex.happy.network.bean.UploadFileBean;
import com.ralrorex.happy.network.bean.UserBaseInfoBean;

public interface RegisterInfoContract {

    interface View extends IBaseView{

        void getBaseUserInfoSuccess(UserBaseInfoBean baseResponse);
        void getBaseUserInfoFail(String msg);

        void uploadFileSuccess(UploadFileBean baseResponse);
        void uploadFileFail(String msg);

        void registerInfoSuccess(RegisterInfoBean baseResponse);
        void registerInfoFail(String msg);
    }

    interface Presenter extends IBasePresenter {

        void getBaseUserInfo(String token, String userId);

        /**
         * userId is an int here, while getBaseUserInfo takes it as a String.
         */
        void uploadFile(String token, int userId, int fileType, String file, String md5);

        void registerInfo(RegisterInfoWriteBean bean);
    }
}
