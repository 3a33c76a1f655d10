/*
 * Connects the profile editor to its presenter. The presenter loads base user info, saves changes
 * passed as a JSON string, uploads images, and runs checkSexLeft on a chosen sex before the view
 * shows showModyDialog with the result.
 */
package com.ralrorex.happy.module.mine.contract;

import com.ralrorex.happy.base.IBasePresenter;
import com.ralrorex.happy.base.IBaseView;
import com.ralrorex.happy.network.bean.UploadFileBean;
import com.ralrorex.happy.network.bean.UserBaseInfoBean;
import com.ralrorex.happy.network.bean.UserInfoModifyBean;
import com.ralrorex.happy.network.bean.UserSexLeft;

public interface UserEditContract {

    interface View extends IBaseView {

        void getBaseUserInfoSuccess(UserBaseInfoBean bean);

        void getBaseUserInfoFail(String msg);

        void userInfoModifySuccess(UserInfoModifyBean bean);

        void userInfoModifyFail(String msg);

        //number: which picture (-1 for the avatar)
        void uploadFileSuccess(UploadFileBean bean, int number);

        void uploadFileSuccess(UploadFileBean bean, String info);

        void uploadFileFail(String msg);

        void showModyDialog(UserSexLeft sexLeft, int choiceSex);

        void hideLoading();
    }

    interface Presenter extends IBasePresenter {

        void getBaseUserInfo(String uid, String userId);

        void userInfoModify(String json);

        void uploadFile(String token, int w, int h, String file, String folder, int number);

        /**
         * The two uploadFile overloads differ only in the tag they carry, an int picture slot or a
         * string. That tag comes back in the matching uploadFileSuccess so the view can place the
         * image; uploadFileHead carries no tag.
         */
        void uploadFile(String token, int w, int h, String file, String folder, String info);

        void uploadFileHead(String token, int w, int h, String file, String folder);

        void checkSexLeft(int choiceSex);
    }
}
