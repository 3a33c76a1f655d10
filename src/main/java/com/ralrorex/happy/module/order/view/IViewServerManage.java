/*
 * View contract for editing a service listing: the presenter reports a finished update and
 * supplies the country and region choices.
 */
package com.ralrorex.happy.module.order.view;

import com.ralrorex.happy.model.bean.message.ServiceCountry;
import com.ralrorex.happy.module.order.presenter.ServerManagePresenter;
import com.module.uiframe.view.IViewProgress;

import java.util.List;

/**
 * Editing one service listing.
 */
public interface IViewServerManage extends IViewProgress<ServerManagePresenter> {
    /** The update went through with these values. */
    void updateSkill(String orderAmount, int serviceRegionId, int skillStatus);

    /**
     * Shows the countries to choose from.
     */
    void showCountryPop(List<ServiceCountry> serviceCountryList);

    /**
     * Shows the regions to choose from.
     */
    void showAreaPop(List<ServiceCountry> serviceRegionList);
}
