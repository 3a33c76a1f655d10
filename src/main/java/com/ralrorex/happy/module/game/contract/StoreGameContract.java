/*
 * Contract for a store screen: the View receives category lists, category detail and payment
 * outcomes, each with a failure-message counterpart, while the Presenter declares only payStore.
 */
package com.ralrorex.happy.module.game.contract;

import com.ralrorex.happy.base.IBasePresenter;
import com.ralrorex.happy.base.IBaseView;
import com.ralrorex.happy.model.bean.store.Category;
import com.ralrorex.happy.network.bean.CategoryDetail;
import com.ralrorex.happy.network.bean.PayBean;
import com.ralrorex.happy.network.bean.PayWriteBean;

import java.util.List;

/**
 * 游戏商店协议接口
 */
public interface StoreGameContract {

    interface View extends IBaseView {
        void categoryGoodListSuccess(List<Category> data);

        void categoryGoodListFail(String fail);

        /**
         * Delivers the title string together with the detail in one call.
         */
        void categoryDetailSuccess(CategoryDetail data, String title);

        void categoryDetailFail(String fail);

        void payStoreSuccess(PayBean data);

        void payStoreFail(String fail);

    }

    interface Presenter extends IBasePresenter {
        void payStore(String token, PayWriteBean payWriteBean);
    }

}
