/*
 * The popup keeps a public convertInfo that the wallet may replace. refreshUI rereads the balance,
 * WeChat nickname and button state from it, and onCreate calls refreshUI once after finding the
 * views, so refreshUI needs onCreate to have run. The withdraw click computes balance() again at
 * click time, so it checks against the latest convertInfo before passing the amount,
 * PAY_TYPE_WECHAT and the coin type to the wallet's withdraw.
 */
package com.ralrorex.happy.view.popup;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.module.tools.util.ToastUtil;
import com.ralrorex.happy.R;
import com.ralrorex.happy.model.bean.user.ConvertData;
import com.ralrorex.happy.model.bean.user.ConvertInfo;
import com.ralrorex.happy.module.mine.WalletActivity;

/**
 * Withdraw coins to the bound WeChat pay account. coinType 1 withdraws dou (userConvert1), 2 zuan
 * (userConvert2). Without a bound WeChat pay account the withdraw button stays off. The wallet
 * refreshes convertInfo after a WeChat binding and calls refreshUI.
 */
public class RechargePopup extends BottomPopupView {

    /** Withdrawal to WeChat pay (withdrawalObject). */
    private static final int PAY_TYPE_WECHAT = 1;

    /**
     * The field is public so the wallet can swap in fresh data before calling refreshUI.
     */
    public ConvertInfo convertInfo;
    private final WalletActivity mWallet;
    private final int mCoinType;
    private TextView tvBalance;
    private TextView tvWechat;
    private TextView tvWithdraw;
    private EditText etNum;

    public RechargePopup(@NonNull WalletActivity context, ConvertInfo convertInfo, int coinType) {
        super(context);
        mWallet = context;
        this.convertInfo = convertInfo;
        mCoinType = coinType;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_recharge;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        tvBalance = findViewById(R.id.tv_balance);
        tvWechat = findViewById(R.id.tv_wechat);
        tvWithdraw = findViewById(R.id.tv_withdraw);
        etNum = findViewById(R.id.et_num);
        tvWithdraw.setOnClickListener(v -> {
            String text = etNum.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.show(getContext().getString(R.string.mine_amount_empty));
                return;
            }
            int num = Integer.parseInt(text);
            // The balance is truncated, so with "50.9" the balance is 50 and 51 is rejected. Zero
            // and negative amounts are rejected too.
            if (num <= 0 || num > balance()) {
                ToastUtil.show(getContext().getString(R.string.mine_amount_over));
                return;
            }
            mWallet.withdraw(num, PAY_TYPE_WECHAT, mCoinType);
        });
        refreshUI();
    }

    private ConvertData data() {
        // Any coinType other than 1 reads userConvert2.
        return mCoinType == 1 ? convertInfo.userConvert1 : convertInfo.userConvert2;
    }

    private long balance() {
        // Missing ConvertData gives 0, so every positive amount then fails the check.
        return data() == null ? 0 : (long) Double.parseDouble(data().userConvert);
    }

    public void refreshUI() {
        tvBalance.setText(String.valueOf(balance()));
        // Only the value 1 counts as bound. Any other value shows the unbound text.
        boolean bound = convertInfo.isBindWeChatPay == 1;
        tvWechat.setText(bound ? convertInfo.weChatNickName : getContext().getString(R.string.mine_wechat_unbound));
        // A disabled button gets no clicks, so without a binding the amount is never checked or
        // sent.
        tvWithdraw.setEnabled(bound);
    }
}
