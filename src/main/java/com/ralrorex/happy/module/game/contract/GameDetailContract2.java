/*
 * Extends the game-detail contract with a person-centre request, and GameDetailPresenter2
 * implements its Presenter. The int passed to personCenter comes back unchanged as the second
 * argument of personCenterSuccess, so a caller can match a result to the request that produced it.
 */
package com.ralrorex.happy.module.game.contract;

import com.ralrorex.happy.base.IBasePresenter;
import com.ralrorex.happy.base.IBaseView;
import com.ralrorex.happy.network.bean.GameInfoBean;
import com.ralrorex.happy.network.bean.GameTodayExpBean;
import com.ralrorex.happy.network.bean.PersonCenterBean;

/**
 * 游戏详情协议接口
 */
public interface GameDetailContract2 {

    interface View extends IBaseView {
        void gameTodayExpSuccess(GameTodayExpBean data);

        void gameTodayExpFail(String fail);

        void gameInfoSuccess(GameInfoBean data);

        void gameInfoFail(String fail);

        void personCenterSuccess(PersonCenterBean data, int type);

        void personCenterFail(String fail);
    }

    interface Presenter extends IBasePresenter {
        void gameTodayExp(String token, String userId);

        void gameInfo(String token, String gameId);

        void personCenter(String token, String userId, int status);
    }

}
