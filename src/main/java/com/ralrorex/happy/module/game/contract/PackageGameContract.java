/*
 * Declares a pack-store view whose callbacks cover payment, consumption and a category goods list.
 * The Presenter declares only payStore, which takes a token and a PayWriteBean.
 */
package com.ralrorex.happy.module.game.contract;

import com.ralrorex.happy.base.IBasePresenter;
import com.ralrorex.happy.base.IBaseView;
import com.ralrorex.happy.model.bean.store.PackBack;
import com.ralrorex.happy.network.bean.PayBean;
import com.ralrorex.happy.network.bean.PayWriteBean;

import java.util.List;

/**
 * 游戏协议接口
 */
public interface PackageGameContract {

    interface View extends IBaseView {
        void payStoreSuccess(PayBean data);

        void payStoreFail(String fail);

        void consumptionSuccess();
        /**
         * consumptionSuccess and consumptionFail carry no data, so the view learns only the
         * outcome.
         */
        void consumptionFail();

        void categoryGoodListSuccess(List<PackBack> packBacks);
    }

    interface Presenter extends IBasePresenter {
        void payStore(String token, PayWriteBean payWriteBean);
    }

}
