/*
 * Shows guild earnings and lets the user move them out. The presenter's ConvertInfo fills the
 * balance, the amount in review and the two payout bindings. Tapping the bank row opens the card
 * details when a card is bound, or the binding screen otherwise. Tapping WeChat, when it is
 * unbound and the app is installed, sends an OAuth request tagged with reqState. The WeChat answer
 * arrives as a WechatEvent and a new card as a BindCardSuccessEvent, both over EventBus. One
 * listener serves both withdraw buttons and the convert button, and each needs a valid amount.
 */
package com.ralrorex.happy.module.guild;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.event.BindCardSuccessEvent;
import com.ralrorex.happy.event.WechatEvent;
import com.ralrorex.happy.model.bean.user.ConvertInfo;
import com.ralrorex.happy.module.guild.presenter.GuildCrashPresenter;
import com.ralrorex.happy.module.guild.view.IViewGuildCrash;
import com.ralrorex.happy.wxapi.WXManager;
import com.module.mvpframe.view.IViewBase;
import com.module.tools.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Guild earnings: the balance and what waits for review, the payout bindings (bank card, WeChat),
 * withdrawing to either and converting into the wallet's currency.
 */
public class GuildCrashActivity extends BaseNewActivity<GuildCrashPresenter> implements IViewGuildCrash {

    /** State of the WeChat OAuth requests sent from this screen. */
    public static final String reqState = "wechat_sdk_happy_guild_crash";

    TextView tvBalance;
    TextView tvReview;
    TextView tvBank;
    TextView tvWx;
    EditText etNum;
    /**
     * Holds the last info from the presenter; it is null until the first refresh, and the bank and
     * WeChat rows ignore taps until then.
     */
    ConvertInfo mConvertInfo;

    public static void start(Activity act) {
        act.startActivity(new Intent(act, GuildCrashActivity.class));
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_guild_crash);
    }

    @Override
    public void doInitViews() {
        ((TextView) find_view(R.id.tv_title)).setText(getString(R.string.guild_earnings));
        tvBalance = (TextView) find_view(R.id.tv_balance);
        tvReview = (TextView) find_view(R.id.tv_review);
        tvBank = (TextView) find_view(R.id.tv_bank);
        tvWx = (TextView) find_view(R.id.tv_wx);
        etNum = (EditText) find_view(R.id.et_num);
        find_view(R.id.ll_bank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConvertInfo == null) {
                    return;
                }
                if (mConvertInfo.isBindBankCard == 1 && mConvertInfo.bankInfo != null) {
                    CardDetailActivity.start(mActivity, mConvertInfo.bankInfo);
                } else {
                    BindCardActivity.start(mActivity);
                }
            }
        });
        find_view(R.id.ll_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already bound WeChat account cannot be rebound from here, so a tap does
                // nothing.
                if (mConvertInfo == null || mConvertInfo.isBindWeChatPay == 1) {
                    return;
                }
                if (!WXManager.isWXAppInstalled()) {
                    ToastUtil.show(getString(R.string.wechat_not_yet));
                    return;
                }
                // The answer comes back in onWechat and is matched there by this state string.
                WXManager.sendOauthRequest(reqState);
            }
        });
        View.OnClickListener payout = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // amount already shows a toast for bad input, so a result of 0 simply ends the tap
                // here.
                int num = amount();
                if (num <= 0) {
                    return;
                }
                showProgress();
                if (v.getId() == R.id.tv_convert) {
                    getPresenter().convertCurrency(num, 1);
                } else {
                    // The second argument is 1 for the bank button and 2 for the WeChat one; for
                    // example, tapping tv_withdraw_wx sends withdraw(num, 2, 1).
                    getPresenter().withdraw(num, v.getId() == R.id.tv_withdraw_bank ? 1 : 2, 1);
                }
            }
        };
        find_view(R.id.tv_withdraw_bank).setOnClickListener(payout);
        find_view(R.id.tv_withdraw_wx).setOnClickListener(payout);
        find_view(R.id.tv_convert).setOnClickListener(payout);
        EventBus.getDefault().register(this);
    }

    /** The amount typed, or 0 after telling the user to type one. */
    int amount() {
        String text = etNum.getText().toString().trim();
        // At most nine digits keep parseInt inside the int range, so it cannot throw. "0", "000",
        // "-5", "1.5" and empty text all return 0 with the toast, while "250" returns 250.
        if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text) || text.length() > 9 || Integer.parseInt(text) == 0) {
            ToastUtil.show(getString(R.string.guild_enter_amount));
            return 0;
        }
        return Integer.parseInt(text);
    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new GuildCrashPresenter(this, this));
    }

    @Override
    public void refreshConverInfo(ConvertInfo info) {
        mConvertInfo = info;
        if (info.userConvert2 != null) {
            // Without userConvert2, the balance and review labels keep their earlier text.
            tvBalance.setText(info.userConvert2.userConvert);
            tvReview.setText(getString(R.string.guild_in_review, info.userConvert2.consumeConvert));
        }
        // bankInfo must also be present before its bank name is shown; otherwise the row reads as
        // not bound, which matches the tap rule on the bank row.
        tvBank.setText(info.isBindBankCard == 1 && info.bankInfo != null ? info.bankInfo.bankName : getString(R.string.guild_not_bound));
        tvWx.setText(info.isBindWeChatPay == 1 ? info.weChatNickName : getString(R.string.guild_not_bound));
    }

    @Override
    public void refreshWxPayUI() {
        // Reloads the info so that the WeChat row picks up the new binding.
        getPresenter().convertInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindCardSuccess(BindCardSuccessEvent event) {
        // A new bank card reported while this screen is registered reloads the info.
        getPresenter().convertInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechat(WechatEvent event) {
        // Events with another reqState, or without user info, are ignored, so only this screen's
        // OAuth requests start a binding.
        if (reqState.equals(event.reqState) && event.mWXUserInfo != null) {
            showProgress();
            getPresenter().bindWxPay(event.mWXUserInfo);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
