/*
 * Contract for a paged game list. GameListPresenter implements gameList, which first loads the
 * user's settings and then reports the list, or an error message, through the View.
 */
package com.ralrorex.happy.module.game.contract;

import com.ralrorex.happy.base.IBasePresenter;
import com.ralrorex.happy.base.IBaseView;
import com.ralrorex.happy.network.bean.GameListBean;

/**
 * 游戏协议接口
 */
public interface GameListContract {

    interface View extends IBaseView {
        void gameListSuccess(GameListBean data);

        void gameListFail(String fail);
    }

    interface Presenter extends IBasePresenter {
        void gameList(String token, int pageNum, int pageSize, int userGrade, String keyword, String label, int status);
    }

}
