/*
 * Callback contract through which AddressBookPresenter hands the decoded roster bean to the
 * screen, alongside IViewProgress's progress handling.
 */
package com.ralrorex.happy.fragment.view;

import com.ralrorex.happy.fragment.present.AddressBookPresenter;
import com.ralrorex.happy.network.bean.AddressBookBean;
import com.module.uiframe.view.IViewProgress;

/**
 * The friend roster.
 */
public interface IViewAddressBook extends IViewProgress<AddressBookPresenter> {

    void addressBookSuccess(AddressBookBean addressBookBean);
}
