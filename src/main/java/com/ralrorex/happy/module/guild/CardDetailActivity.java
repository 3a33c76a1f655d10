/*
 * Shows a bank card stored in a BlankInfo passed through the launching intent and offers a button
 * to bind a card again. start puts the object under the key "bankInfo", and doInitViews reads it
 * back with getSerializableExtra, so BlankInfo has to be Serializable. The screen has no
 * presenter, and its only action opens BindCardActivity with type 1.
 */
package com.ralrorex.happy.module.guild;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.model.bean.user.BlankInfo;
import com.jaeger.library.StatusBarUtil;
import com.module.mvpframe.view.IViewBase;

public class CardDetailActivity extends BaseNewActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_bank_name)
    TextView tv_bank_name;
    @BindView(R.id.tv_real_name)
    TextView tv_real_name;
    @BindView(R.id.tv_card_number)
    TextView tv_card_number;
    @BindView(R.id.tv_bind)
    TextView tv_bind;
    @BindView(R.id.ll_card_wait)
    LinearLayout ll_card_wait;
    @BindView(R.id.ll_card_bind)
    LinearLayout ll_card_bind;

    public static void start(Activity act, BlankInfo bankInfo) {
        Intent it = new Intent(act, CardDetailActivity.class);
        it.putExtra("bankInfo", bankInfo);
        act.startActivity(it);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bg_FFFFFF), 1);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Empty because this screen makes no server calls; everything it shows comes from the intent.
     */
    @Override
    public void doSetPresenter() {

    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_card_detail);
        ButterKnife.bind(this);
    }

    @Override
    public void doInitViews() {
        tvTitle.setText(getString(R.string.bind_card_add));
        // A missing extra or a null object leaves the bank, name and number views with their
        // layout text.
        if (getIntent() != null && getIntent().hasExtra("bankInfo")) {
            BlankInfo bankInfo = (BlankInfo) getIntent().getSerializableExtra("bankInfo");
            if (bankInfo != null) {
                tv_bank_name.setText(bankInfo.bankName);
                // Only the holder name gets a label; the prefix reads "cardholder:".
                tv_real_name.setText("持卡人: " + bankInfo.trueName);
                tv_card_number.setText(bankInfo.bankNo);
            }
        }

        tv_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindCardActivity.start(getActivity_(), 1);
            }
        });

    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }
}
