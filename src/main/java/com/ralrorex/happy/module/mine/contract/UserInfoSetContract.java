/*
 * Backs the chat settings for one other user. The presenter reads the settings, clears the chat,
 * deletes the friend, blocks or shields, unblocks and updates the settings, with a success and a
 * fail callback for each write. It also loads the user's profile through getPersonString, which
 * returns through successPersionStrang.
 */
package com.ralrorex.happy.module.mine.contract;

import com.ralrorex.happy.base.IBasePresenter;
import com.ralrorex.happy.base.IBaseView;
import com.ralrorex.happy.network.bean.BlockShieldWriteBean;
import com.ralrorex.happy.network.bean.ChatClearWriteBean;
import com.ralrorex.happy.network.bean.DeleteFriendWriteBean;
import com.ralrorex.happy.network.bean.GetChatSetBean;
import com.ralrorex.happy.network.bean.GetChatSetWriteBean;
import com.ralrorex.happy.network.bean.StrangerBean;
import com.ralrorex.happy.network.bean.UnBlockWriteBean;

public interface UserInfoSetContract {

    interface View extends IBaseView {

        void getChatSetSuccess(GetChatSetBean bean);

        void chatClearSuccess();

        void chatClearFail(String msg);

        void deleteFriendSuccess();

        void deleteFriendFail(String msg);

        void blockOrShieldSuccess();

        void blockOrShieldFail(String msg);

        void unBlockSuccess();

        void unBlockFail(String msg);

        void updateChatSetSuccess();

        void updateChatSetFail(String msg);

        void successPersionStrang(StrangerBean bean);
    }

    interface Presenter extends IBasePresenter {

        void getChatSet(String token, GetChatSetWriteBean getChatSetWriteBean);

        void chatClear(String token, ChatClearWriteBean chatClearWriteBean);

        void deleteFriend(String token, DeleteFriendWriteBean deleteFriendWriteBean);

        void blockOrShield(String token, BlockShieldWriteBean blockShieldWriteBean);

        void unBlock(String token, UnBlockWriteBean unBlockWriteBean);

        /**
         * Every setting is a separate int rather than a bean, so a caller passes all the flags,
         * not only the changed one, and must keep this argument order.
         */
        void updateChatSet(String token, int UserId, int TargetId, int FlagTop, int FlagDelete, int NotDisturb, int GroupId, int ChatAction);

        void getPersonString(int toUserId);
    }
}
