/*
 * Pairs two requests, today's game experience and game information, with success and failure
 * callbacks on the View. GameDetailPresenter implements the Presenter and calls these callbacks on
 * the activity's UI thread.
 */
package com.ralrorex.happy.module.game.contract;

import com.ralrorex.happy.base.IBasePresenter;
import com.ralrorex.happy.base.IBaseView;
import com.ralrorex.happy.network.bean.GameInfoBean;
import com.ralrorex.happy.network.bean.GameTodayExpBean;

/**
 * 游戏详情协议接口
 */
public interface GameDetailContract {

    interface View extends IBaseView {
        void gameTodayExpSuccess(GameTodayExpBean data);

        void gameTodayExpFail(String fail);

        void gameInfoSuccess(GameInfoBean data);

        void gameInfoFail(String fail);
    }

    interface Presenter extends IBasePresenter {
        void gameTodayExp(String token, String userId);

        void gameInfo(String token, String gameId);
    }

}
