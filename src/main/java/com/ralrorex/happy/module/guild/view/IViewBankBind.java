/*
 * Callback contract for the screen driven by BankBindPresenter: the presenter hands it the loaded
 * list of Bank entries through refreshBankList.
 */
package com.ralrorex.happy.module.guild.view;

import com.ralrorex.happy.model.bean.guild.Bank;

import java.util.List;

import com.ralrorex.happy.module.guild.presenter.BankBindPresenter;
import com.module.uiframe.view.IViewProgress;

/**
 * Screen of BankBindPresenter.
 */
public interface IViewBankBind extends IViewProgress<BankBindPresenter> {

    void refreshBankList(List<Bank> bankLists);
}
