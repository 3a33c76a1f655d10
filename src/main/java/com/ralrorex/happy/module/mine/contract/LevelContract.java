/*
 * Connects the level screen to its presenter. Loading the level list, loading one level's reward
 * and claiming that reward each have a success and a fail callback. Claiming all rewards takes no
 * arguments.
 */
package com.ralrorex.happy.module.mine.contract;

import com.ralrorex.happy.base.IBasePresenter;
import com.ralrorex.happy.base.IBaseView;
import com.ralrorex.happy.network.bean.LevelAwardBean;
import com.ralrorex.happy.network.bean.LevelListBean;

public interface LevelContract {

    interface View extends IBaseView {

        void levelListSuccess(LevelListBean bean);

        void levelListFail(String msg);

        void levelAwardSuccess(LevelAwardBean bean);

        void levelAwardFail(String msg);

        void levelGetAwardSuccess();

        void levelGetAwardFail(String msg);

        /**
         * Called by the presenter to hide the claim-all control.
         */
        void hideGetAll();
    }

    interface Presenter extends IBasePresenter {

        void levelList(String token, String userId);

        void levelAward(String token, String userId, int level);

        void levelGetAward(String token, String userId, int level);

        void levelGetAwardAll();
    }
}
