/*
 * Lets the achievement screen's presenter fetch two counts, badges and finished achievements, and
 * return each one through the single refreshNum callback with a kind flag.
 */
package com.ralrorex.happy.module.mine.contract;

import com.ralrorex.happy.base.IBasePresenter;
import com.ralrorex.happy.base.IBaseView;

public interface AchievementContract {

    interface View extends IBaseView {

        //kind 0: achievements finished, 1: badges owned
        void refreshNum(int num, int kind);
    }

    interface Presenter extends IBasePresenter {

        void getHuiZhangNum();

        void getAchievementNum();
    }
}
