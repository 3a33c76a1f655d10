/*
 * The popup shows the balance of the chosen coin kind and checks the typed amount against it. A
 * valid amount goes to the wallet's presenter together with the coin type. coinType 1 reads
 * userConvert1, and any other value reads userConvert2.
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
 * Converts coins of one kind (coinType 1 dou, 2 zuan) into diamonds. The wallet reloads its
 * balances from the answer and closes this popup.
 */
public class ExchargePopup extends BottomPopupView {

    private final WalletActivity mWallet;
    private final ConvertInfo mConvertInfo;
    private final int mCoinType;
    private EditText etNum;

    public ExchargePopup(@NonNull WalletActivity context, ConvertInfo convertInfo, int coinType) {
        super(context);
        mWallet = context;
        mConvertInfo = convertInfo;
        mCoinType = coinType;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_excharge;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        etNum = findViewById(R.id.et_num);
        ConvertData data = mCoinType == 1 ? mConvertInfo.userConvert1 : mConvertInfo.userConvert2;
        // userConvert is a decimal string that is truncated, so "12.8" gives a balance of 12.
        // Missing ConvertData gives 0, which makes every amount fail the check below.
        final long balance = data == null ? 0 : (long) Double.parseDouble(data.userConvert);
        ((TextView) findViewById(R.id.tv_balance)).setText(String.valueOf(balance));
        findViewById(R.id.tv_convert).setOnClickListener(v -> {
            String text = etNum.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                ToastUtil.show(getContext().getString(R.string.mine_amount_empty));
                return;
            }
            int num = Integer.parseInt(text);
            // The int amount is compared with the long balance. Zero, negative amounts and amounts
            // above the balance all get the same toast.
            if (num <= 0 || num > balance) {
                ToastUtil.show(getContext().getString(R.string.mine_amount_over));
                return;
            }
            // The wallet's progress indicator is shown before the request goes out.
            mWallet.showProgress();
            mWallet.getPresenter().convertCurrency(num, mCoinType);
        });
    }
}
