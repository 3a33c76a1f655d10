/*
 * Callbacks CrashPresenter makes on its screen: user data, recharge data and ConvertInfo, showing
 * and hiding a popup, a URL for payBrowse or a JSONObject for CashierPay, and a list of Active
 * items.
 */
package com.ralrorex.happy.module.mine.view;

import com.ralrorex.happy.model.bean.active.Active;
import com.ralrorex.happy.model.bean.user.ConvertInfo;
import com.ralrorex.happy.module.mine.presenter.CrashPresenter;
import com.ralrorex.happy.network.bean.CategoryDetailBean;
import com.ralrorex.happy.network.bean.UserBaseInfoBean;
import com.module.uiframe.view.IViewProgress;

import org.json.JSONObject;

import java.util.List;

public interface IViewCrash extends IViewProgress<CrashPresenter> {

    void setUserData(UserBaseInfoBean info);

    void refreshRecharge(CategoryDetailBean.DataBean data);

    void refreshConvertInfo(ConvertInfo info);

    void hidePopup();

    void refreshPopup();

    void payBrowse(String url);

    void CashierPay(JSONObject data);

    void setData(List<Active> dataBean);
}
