/*
 * Runs a wallet-style screen. When it is created, it loads the product list, conversion info and
 * pay types. Each time it starts, it loads guild membership and the user's base info. Every
 * request posts a JSON body keyed on UserCache.userId through HttpUtil and moves back to the UI
 * thread before it touches the view or shows a toast. A purchase is two chained requests:
 * createOrder builds the order and memberPayCreateOrder posts it, then its reply goes into
 * monsterPay, whose URL is handed to the view. Conversion, withdrawal and WeChat binding are
 * separate one-shot requests that hide progress and update the view on reply.
 */
package com.ralrorex.happy.module.mine.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.UserCache;
import com.ralrorex.happy.dialog.ConfirmWithIconDialog;
import com.ralrorex.happy.model.bean.guild.response.HttpReponseGuildInfo;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseConvertInfo;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseDynamicPayType;
import com.ralrorex.happy.model.bean.user.reponse.HttpResponseMonsterPay;
import com.ralrorex.happy.model.loader.UserBaseInfoLoader;
import com.ralrorex.happy.module.auth.AuthActivity;
import com.ralrorex.happy.module.mine.view.IViewCrash;
import com.ralrorex.happy.network.bean.CategoryDetailBean;
import com.ralrorex.happy.network.bean.CategoryDetailWriteBean;
import com.ralrorex.happy.network.bean.MemberPayOrderBean;
import com.ralrorex.happy.network.bean.MemberPayOrderWriteBean;
import com.ralrorex.happy.network.bean.UserBaseInfoBean;
import com.ralrorex.happy.network.bean.order.PayOrderResponse;
import com.ralrorex.happy.utils.StringUtils;
import com.ralrorex.happy.wxapi.bean.WXUserInfo;
import com.google.gson.JsonObject;
import com.module.tools.network.BaseCallback;
import com.module.tools.network.HttpUtil;
import com.module.tools.network.JsonUtil;
import com.module.tools.util.ToastUtil;
import com.module.uiframe.presenter.impl.ProgressPresenter;

import java.util.Map;

/**
 * Shared state is written only on the UI thread, from network callbacks, so readers see the
 * default values until the matching reply has arrived.
 */
public class CrashPresenter extends ProgressPresenter<IViewCrash> {

    private static final String TAG = "CrashPresenter";
    /**
     * Guild id taken from the isJoinGuild reply; it stays 0 until the first reply and is
     * overwritten on every onStart.
     */
    public int joinGuildId;

    /**
     * Starts false and is reassigned only in the dynamicPayType reply, so any check made before
     * that request completes reads false.
     */
    boolean cariPay = false;
    boolean cariPayAli = true;

    /**
     * Written on a background thread started in onCreate, so a read from another thread can still
     * see null until StringUtils.GetNetIp returns.
     */
    private String mIpAddress;

    public CrashPresenter(AppCompatActivity activity, IViewCrash view) {
        super(activity, view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        // The IP lookup runs on its own thread so onCreate does not block on it; the three
        // requests below start without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mIpAddress = StringUtils.GetNetIp();
            }
        }).start();

        // These three requests run at the same time and their replies can arrive in any order,
        // which works only because each one updates a separate part of the view or state.
        exrechargeList();
        convertInfo();

        dynamicPayType();

    }

    @Override
    public void onStart() {
        // Placed in onStart rather than onCreate, so guild membership and user info are fetched
        // again each time the screen starts, not only once.
        isJoinGuild();
        getUserInfo();
    }

    private void isJoinGuild() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.example/userApi/guild/isJoinGuild", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is hidden before the reply is parsed, so the indicator is
                        // cleared whatever the data holds.
                        getView().hideProgress();
                        HttpReponseGuildInfo guildInfo = HttpUtil.parseData(result, HttpReponseGuildInfo.class);
                        // Only the guild id is kept from the reply; nothing is pushed to the view
                        // here.
                        joinGuildId = guildInfo.getDataBean().guildId;

                    }
                });
            }

            @Override
            public void onFailure(final String error) {
                getView().getActivity_().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(error);
                    }
                });
            }
        });
    }

    /**
     * Packs the userId JSON into a bundle under the "data" key and hands it to restartLoader under
     * the R.id.dialog_user id, with a UserBaseInfoLoader bound to this presenter; it is also
     * called again after a successful payment result.
     */
    public void getUserInfo() {
        Bundle loaderBundle = new Bundle();
        JsonObject obj = new JsonObject();
        obj.addProperty("userId", UserCache.userId);
        loaderBundle.putString("data", obj.toString());
        restartLoader(R.id.dialog_user, loaderBundle, new UserBaseInfoLoader(getContext(), this));
    }

    /**
     * Forwards a loaded user-info bean straight to the view.
     */
    public void setUserInfo(UserBaseInfoBean info) {
        getView().setUserData(info);
    }

    /**
     * Asks for page 1 of at most 20 products in category "1"; only this page is ever requested, so
     * an item past the 20th never reaches refreshRecharge.
     */
    public void exrechargeList() {
        CategoryDetailWriteBean writeBean = new CategoryDetailWriteBean();
        writeBean.setPageNum(1);
        writeBean.setPageSize(20);
        writeBean.setOneCategoryId("1");
        HttpUtil.doPost("https://api.example/orderApi/product/getProductInfo", JsonUtil.getJson(writeBean), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CategoryDetailBean categoryDetailBean = JsonUtil.getBean(result, CategoryDetailBean.class);
                        // A reply that fails to parse or has no data is skipped, and the view
                        // keeps whatever list it showed before.
                        if (categoryDetailBean != null && categoryDetailBean.getData() != null) {
                            getView().refreshRecharge(categoryDetailBean.getData());
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String error) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(error);
                    }
                });
            }
        });
    }

    private void dynamicPayType() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        HttpUtil.doPost("https://api.example/orderApi/product/dynamicPayType", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseDynamicPayType responseConvertInfo = JsonUtil.getBean(result, HttpResponseDynamicPayType.class);
                        if (responseConvertInfo != null && responseConvertInfo.getDataBean() != null) {
                            // cariPay is enabled when pay type 2 carries a "SAND" extra
                            for (int i = 0; i < responseConvertInfo.getDataBean().size(); i++) {
                                if (responseConvertInfo.getDataBean().get(i).payType == 2) {
                                    cariPay = responseConvertInfo.getDataBean().get(i).payExtra.contains("SAND");
                                } else if (responseConvertInfo.getDataBean().get(i).payType == 3) {

                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String error) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(error);
                    }
                });
            }
        });
    }

    /**
     * Builds an order for one unit with payType 1 and the item's first price, so the item is
     * expected to carry at least one price; showType is only passed on.
     */
    public void createOrder(CategoryDetailBean.DataBean.ListBean item, int showType) {
        MemberPayOrderWriteBean writeBean = new MemberPayOrderWriteBean();
        writeBean.productId = item.getProductId();
        writeBean.setUserId(String.valueOf(UserCache.userId));
        writeBean.amount = 1;
        writeBean.payType = 1;
        writeBean.priceId = item.getPrices().get(0).getPriceId();
        memberPayCreateOrder(writeBean, showType);
    }

    /**
     * Shows progress before posting. On success the indicator stays up, because monsterPay is
     * called next and hides it when its own reply arrives, so the two requests look like one
     * operation.
     */
    private void memberPayCreateOrder(MemberPayOrderWriteBean writeBean, int showType) {
        getView().showProgress();
        HttpUtil.doPost("https://api.example/orderApi/payment/pricePayment", JsonUtil.getJson(writeBean), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PayOrderResponse payOrderResponse = JsonUtil.getBean(result, PayOrderResponse.class);
                        // The order returned by the server supplies the product name, order number
                        // and total that monsterPay sends on.
                        MemberPayOrderBean memberPayOrderBean = payOrderResponse.getData();
                        monsterPay(memberPayOrderBean);
                    }
                });
            }

            @Override
            public void onFailure(final String error) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        // these error codes ask the user to verify identity first
                        if (error.contains("1032") || error.contains("30018")) {
                            // The dialog's confirm button opens AuthActivity and cancel does
                            // nothing, so the order is not retried either way; the user has to
                            // start it again after verifying.
                            ConfirmWithIconDialog confirmWithIconDialog = new ConfirmWithIconDialog(getContext());
                            confirmWithIconDialog.setCallback(new ConfirmWithIconDialog.ConfirmWithIconDialogCallBack() {
                                @Override
                                public void ok(int viewId, Object dataTag) {
                                    AuthActivity.start(getContext());

                                }

                                @Override
                                public void cancel(int viewId, Object dataTag) {
                                }
                            });
                            confirmWithIconDialog.show(R.id.dialog_auth, R.drawable.auth_label_ic, getContext().getString(R.string.auth_before_info), null, getContext().getString(R.string.dialog_verify), null);
                        } else {
                            ToastUtil.show(error);
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches conversion info for diamond type 1. convertCurrency parses its reply the same way,
     * so both paths end in refreshConvertInfo.
     */
    public void convertInfo() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("happyDiamondType", 1);
        HttpUtil.doPost("https://api.example/orderApi/convert/info", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        HttpResponseConvertInfo responseConvertInfo = HttpUtil.parseData(result, HttpResponseConvertInfo.class);
                        getView().refreshConvertInfo(responseConvertInfo.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(final String error) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(error);
                    }
                });
            }
        });
    }

    /**
     * Sends happyBean as convertNum and happyDiamond as withdrawalObject, with convertType and
     * happyDiamondType fixed at 1. The success reply is parsed as conversion info, so the view
     * updates without a second convertInfo request.
     */
    public void convertCurrency(int happyBean, int happyDiamond) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("convertNum", happyBean);
        jsonObject.addProperty("convertType", 1);
        jsonObject.addProperty("withdrawalObject", happyDiamond);
        jsonObject.addProperty("happyDiamondType", 1);

        HttpUtil.doPost("https://api.example/orderApi/convert/currency", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(getContext().getString(R.string.success));
                        HttpResponseConvertInfo responseConvertInfo = HttpUtil.parseData(result, HttpResponseConvertInfo.class);
                        getView().refreshConvertInfo(responseConvertInfo.getDataBean());
                    }
                });
            }

            @Override
            public void onFailure(final String error) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(error);
                    }
                });
            }
        });
    }

    /**
     * Sends num, payType and type as withdrawNum, withdrawalObject and withdrawType. On success it
     * only shows the wait message and closes the popup; it does not call convertInfo, so the
     * balances shown stay unchanged until convertInfo runs again.
     */
    public void withdraw(int num, int payType, int type) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("withdrawNum", num);
        jsonObject.addProperty("withdrawalObject", payType);
        jsonObject.addProperty("withdrawType", type);
        jsonObject.addProperty("happyDiamondType", 1);

        HttpUtil.doPost("https://api.example/orderApi/convert/withdraw", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(getContext().getString(R.string.wallet_pay_wait));
                        getView().hidePopup();
                    }
                });
            }

            @Override
            public void onFailure(final String error) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(error);
                    }
                });
            }
        });
    }

    /**
     * Links the WeChat openid, unionid and nickname from info to the current user; on success
     * refreshPopup lets the view redraw with the binding in place.
     */
    public void bindWxPay(WXUserInfo info) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("openId", info.openid);
        jsonObject.addProperty("unionId", info.unionid);
        jsonObject.addProperty("weChatNickName", info.nickname);

        HttpUtil.doPost("https://api.example/userApi/weChat/bindPay", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(getContext().getString(R.string.success));
                        getView().refreshPopup();
                    }
                });
            }

            @Override
            public void onFailure(final String error) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(error);
                    }
                });
            }
        });
    }

    /**
     * Second step of a purchase, and public, so it also accepts an order bean obtained another
     * way. It sends the order's name, number and total; the view opens a page only when the reply
     * carries a URL, otherwise the only effect is hiding progress.
     */
    public void monsterPay(MemberPayOrderBean data) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userId", UserCache.userId);
        jsonObject.addProperty("productName", data.getProductName());
        jsonObject.addProperty("orderNo", data.getOrderNo());
        jsonObject.addProperty("totalAmount", data.getTotalAmount());

        HttpUtil.doPost("https://api.example/orderApi/payment/revenueMonster/webPay", jsonObject.toString(), new BaseCallback() {
            @Override
            public void onSuccess(final String result) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        HttpResponseMonsterPay monsterPay = HttpUtil.parseData(result, HttpResponseMonsterPay.class);
                        if (monsterPay.getDataBean().url != null) {
                            getView().payBrowse(monsterPay.getDataBean().url);
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String error) {
                getContext().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideProgress();
                        ToastUtil.show(error);
                    }
                });
            }
        });
    }

    // Payment result: "9000" success, "8000" pending, anything else failed
    private Handler mHandler = new Handler() {
        // Handles only messages whose what is 1, and their obj must be a Map of strings; a
        // successful status calls getUserInfo so the screen reloads the user's data after paying.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                Map<String, String> result = (Map<String, String>) msg.obj;
                // A missing key gives null, which TextUtils.equals treats as different from both
                // codes, so a map without resultStatus shows the failure toast.
                String resultStatus = result.get("resultStatus");
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.show(getContext().getString(R.string.vip_pay_success));
                    getUserInfo();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtil.show(getContext().getString(R.string.vip_pay_wait));
                } else {
                    ToastUtil.show(getContext().getString(R.string.vip_pay_fail));
                }
            }
        }
    };


    /**
     * The screen reads no arguments from its intent, so this override is empty.
     */
    @Override
    public void doGetArgsFromIntent(Intent intentArgs) {

    }
}
