/*
 * Declares a game screen's contract: the Presenter exposes request methods, and an implementation
 * reports each outcome back through the matching View callback, either a data object on success or
 * a message string on failure. Most requests take a token string first; commonLabel takes no
 * arguments.
 */
package com.ralrorex.happy.module.game.contract;

import com.ralrorex.happy.base.IBasePresenter;
import com.ralrorex.happy.base.IBaseView;
import com.ralrorex.happy.model.bean.main.BusinessEntry;
import com.ralrorex.happy.model.bean.user.AuthPlayInfo;
import com.ralrorex.happy.network.bean.CommendFriendBean;
import com.ralrorex.happy.network.bean.GameListBean;
import com.ralrorex.happy.network.bean.GetActivityBean;
import com.ralrorex.happy.network.bean.LabelBean;
import com.ralrorex.happy.network.bean.RoomListBean;
import com.ralrorex.happy.network.bean.TopicListWithPageBean;
import com.ralrorex.happy.network.bean.UserSetBean;

import java.util.List;

/**
 * 游戏协议接口
 */
public interface GameContract {

    /**
     * These are the callbacks a screen implements. List-refresh methods receive the data to show,
     * and failures arrive as plain message strings.
     */
    interface View extends IBaseView {
        void getNetEmptyView();

        void refreshJumpData(List<BusinessEntry> serverList);

        void refreshServers(List<AuthPlayInfo> serverList);

        void refreshServerList(List<AuthPlayInfo> serverList);

        void hideLoading();

        /**
         * topicListWithPageSuccess, playGameSuccess and getUserSetSuccess have no failure
         * counterpart here, unlike the activity, room list, friend and label calls.
         */
        void topicListWithPageSuccess(TopicListWithPageBean data);

        void getActivitySuccess(GetActivityBean data);

        void getActivityFail(String msg);

        void playGameSuccess(GameListBean data);

        void roomListSuccess(RoomListBean data);

        void roomListFail(String fail);

        void getUserSetSuccess(UserSetBean data);

        // 推荐好友
        void commendFriendSuccess(CommendFriendBean data);

        void commendFriendFail(String fail);

        void commonLabelSuccess(LabelBean data);

        void commonLabelFail(String msg);
    }

    /**
     * This is the request side. roomList and getUserSet take the user id as a string, while the
     * other id parameters are ints.
     */
    interface Presenter extends IBasePresenter {
        void topicListWithPage(String token, int gameId, int level, int userId);

        void getRecommendFriend(String token, int pageNum, int pageSize);

        void getActivity(String token, int status, int type);

        void playGame(String token, int userId, int groupId, int pageNum, int pageSize);

        void roomList(String token, String userId, String data, int pageNum, int pageSize);

        void getUserSet(String token, String userId);

        void commonLabel();
    }

}
