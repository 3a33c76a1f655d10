/*
 * Screen where the user enters a cardholder name and a card number and picks a bank, then asks
 * BankBindPresenter to bind the card. The presenter supplies banks through refreshBankList, which
 * fills mBankList and the parallel name array bankList. Tapping the bank row opens a bottom list
 * built from bankList. Choosing an entry writes the bank name into tv_card and its bankCode into
 * tv_card's tag. The bind button checks the three inputs in order and sends that tag, not the
 * displayed name, as the bank argument.
 */
package com.ralrorex.happy.module.guild;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrorex.happy.R;
import com.ralrorex.happy.base.BaseNewActivity;
import com.ralrorex.happy.custom_view.recyclerview_gallery.ScreenUtil;
import com.ralrorex.happy.model.bean.guild.Bank;
import com.ralrorex.happy.module.guild.presenter.BankBindPresenter;
import com.ralrorex.happy.module.guild.view.IViewBankBind;
import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.module.mvpframe.view.IViewBase;
import com.module.tools.util.ToastUtil;

import java.util.List;

public class BindCardActivity extends BaseNewActivity<BankBindPresenter> implements IViewBankBind {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_card)
    EditText etCard;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    @BindView(R.id.ll_card)
    LinearLayout ll_card;
    @BindView(R.id.tv_card)
    TextView tv_card;
    @BindView(R.id.vv_line)
    View vv_line;

    public static void start(Activity act) {
        Intent it = new Intent(act, BindCardActivity.class);
        act.startActivity(it);
    }

    /**
     * Adds an int extra under the key "type"; CardDetailActivity launches with type 1.
     */
    public static void start(Activity act, int type) {
        Intent it = new Intent(act, BindCardActivity.class);
        it.putExtra("type", type);
        act.startActivity(it);
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.bg_FFFFFF), 1);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void doSetContentView() {
        setContentView(R.layout.activity_bind_card);
        ButterKnife.bind(this);
    }

    @Override
    public void doInitViews() {
        tvTitle.setText(getString(R.string.bind_card_add));
        vv_line.setVisibility(View.INVISIBLE);
    }

    @Override
    public void doRegisterSubViews() {
        registerSubView((IViewBase) find_view(R.id.iv_back));
    }

    @Override
    public void doSetPresenter() {
        setPresenter(new BankBindPresenter(this, this));
    }

    @OnClick({R.id.ll_card, R.id.tv_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_card:
                // The check is on mBankList, not bankList, but refreshBankList sets both together,
                // so a non-empty mBankList means bankList is ready.
                if (mBankList != null && mBankList.size() > 0) {
                    moreOperator(bankList);
                }
                break;
            case R.id.tv_bind:
                // The checks run name, then card number, then bank. The first empty one shows its
                // toast and returns, so no progress is shown and no request is sent.
                String name = etName.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(getString(R.string.bind_card_enter_name));
                    return;
                }
                String cardNo = etCard.getText().toString();
                if (TextUtils.isEmpty(cardNo)) {
                    ToastUtil.show(getString(R.string.bind_card_enter_card));
                    return;
                }
                // A bank counts as chosen by tv_card's text; the same selection in moreOperator
                // also sets the tag read below.
                String bankName = tv_card.getText().toString();
                if (TextUtils.isEmpty(bankName)) {
                    ToastUtil.show(getString(R.string.bind_card_enter_bank));
                    return;
                }
                showProgress();
                getPresenter().bindCard(name, cardNo, tv_card.getTag().toString());
                break;
        }
    }

    /**
     * Holds the bank names in mBankList's order, so a position from the popup indexes both alike.
     */
    String[] bankList;
    List<Bank> mBankList;

    private void moreOperator(String[] bankList) {
        // Dragging is off, and the height is capped at a third of the screen, e.g. 640 pixels on a
        // screen 1920 pixels tall.
        new XPopup.Builder(mActivity)
                .enableDrag(false)
                .maxHeight(ScreenUtil.getScreenHeight(getActivity_()) / 3)
                .asBottomList("", bankList, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        tv_card.setText(text);
                        tv_card.setTag(mBankList.get(position).bankCode);
                    }
                })
                .show();
    }

    @Override
    public void refreshBankList(List<Bank> bankLists) {
        // A null or empty list is stored but leaves bankList as it was, and the bank row then
        // ignores taps. Example: banks A, B and C give bankList {A, B, C}, and picking position 1
        // shows B and tags it with B's bankCode.
        mBankList = bankLists;
        if (mBankList != null && mBankList.size() > 0) {
            bankList = new String[mBankList.size()];
            for (int i = 0; i < mBankList.size(); i++) {
                bankList[i] = mBankList.get(i).bankName;
            }
        }
    }
}
