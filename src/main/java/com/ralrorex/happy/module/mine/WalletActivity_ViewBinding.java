/*
 * Fills WalletActivity's view fields from a view tree, routes taps on a fixed set of views to its
 * onViewClicked, and undoes both in unbind. The constructor needs the activity's layout already
 * set, because every lookup is required and fails if its view is absent. unbind may run only once,
 * and afterwards the activity's view fields are null and the views have no click listeners.
 */
package com.ralrorex.happy.module.mine;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.ralrorex.happy.custom_view.view.impl.BackButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

/**
 * Binds the 27 fields of WalletActivity and sends the 16 clickable views to onViewClicked.
 */
public class WalletActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which also marks the binding as cleared.
   */
  private WalletActivity target;

  /**
   * Every view that was given a click listener, kept so unbind can detach each one.
   */
  private View[] clickRefs;

  /**
   * Searches from the window's decor view, so the activity's content view must be set before this
   * runs.
   */
  public WalletActivity_ViewBinding(WalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    // Each required lookup throws an IllegalStateException naming the field in its quoted
    // description when the view is missing or of another type. A layout change that drops or
    // retypes one of these views therefore fails at bind time, not at first use.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", BackButton.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvUserAgreement = Utils.findRequiredViewAsType(source, R.id.tv_user_agreement, "field 'tvUserAgreement'", TextView.class);
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", Button.class);
    target.tvCommentRight = Utils.findRequiredViewAsType(source, R.id.tv_comment_right, "field 'tvCommentRight'", TextView.class);
    target.ivCommentRight = Utils.findRequiredViewAsType(source, R.id.iv_comment_right, "field 'ivCommentRight'", ImageView.class);
    target.ivHeadPortrait = Utils.findRequiredViewAsType(source, R.id.iv_head_portrait, "field 'ivHeadPortrait'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.vvLine = Utils.findRequiredViewAsType(source, R.id.vv_line, "field 'vvLine'", View.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvExChange = Utils.findRequiredViewAsType(source, R.id.tv_exChange, "field 'tvExChange'", TextView.class);
    target.tvCrash = Utils.findRequiredViewAsType(source, R.id.tv_crash, "field 'tvCrash'", TextView.class);
    target.tvLeftZuan = Utils.findRequiredViewAsType(source, R.id.tv_left_zuan, "field 'tvLeftZuan'", TextView.class);
    target.tvLeftBin = Utils.findRequiredViewAsType(source, R.id.tv_left_bin, "field 'tvLeftBin'", TextView.class);
    target.tvLeftLeZuan = Utils.findRequiredViewAsType(source, R.id.tv_left_le_zuan, "field 'tvLeftLeZuan'", TextView.class);
    target.tv_check = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'tv_check'", TextView.class);
    target.crash = Utils.findRequiredViewAsType(source, R.id.crash, "field 'crash'", NestedScrollView.class);
    target.page_refreshLayout = Utils.findRequiredViewAsType(source, R.id.page_refreshLayout, "field 'page_refreshLayout'", SmartRefreshLayout.class);
    target.rvCrash = Utils.findRequiredViewAsType(source, R.id.rv_crash, "field 'rvCrash'", RecyclerView.class);
    target.llRechargeMore = Utils.findRequiredViewAsType(source, R.id.ll_recharge_more, "field 'llRechargeMore'", LinearLayout.class);
    target.alipay = Utils.findRequiredViewAsType(source, R.id.alipay, "field 'alipay'", LinearLayout.class);
    target.wxpay = Utils.findRequiredViewAsType(source, R.id.wxpay, "field 'wxpay'", LinearLayout.class);
    target.ivAlipayGou = Utils.findRequiredViewAsType(source, R.id.iv_alipay_gou, "field 'ivAlipayGou'", ImageView.class);
    target.ivWxGou = Utils.findRequiredViewAsType(source, R.id.iv_wx_gou, "field 'ivWxGou'", ImageView.class);
    target.rlRecharge = Utils.findRequiredViewAsType(source, R.id.rl_recharge, "field 'rlRecharge'", RelativeLayout.class);

    // Sixteen ids, all routed to the single onViewClicked handler, which has to tell them apart by
    // the clicked view.
    int[] ids = {2131298026, 2131297984, 2131297249, 2131298028, 2131298027, 2131298346, 2131298345, 2131298239, 2131298238, 2131297951, 2131296842, 2131296360, 2131298407, 2131298330, 2131298144, 2131298195};
    clickRefs = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // Looked up as plain views since only their clicks matter; a missing one fails the same way
      // as a missing field.
      View view = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      // The debouncing listener lets a burst of quick taps reach onViewClicked once, not once per
      // tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      clickRefs[i] = view;
    }
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references into the view tree once the binding is
    // released.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvUserAgreement = null;
    target.cbAgree = null;
    target.tvPay = null;
    target.tvCommentRight = null;
    target.ivCommentRight = null;
    target.ivHeadPortrait = null;
    target.tvName = null;
    target.tvId = null;
    target.vvLine = null;
    target.tvMoney = null;
    target.tvExChange = null;
    target.tvCrash = null;
    target.tvLeftZuan = null;
    target.tvLeftBin = null;
    target.tvLeftLeZuan = null;
    target.tv_check = null;
    target.crash = null;
    target.page_refreshLayout = null;
    target.rvCrash = null;
    target.llRechargeMore = null;
    target.alipay = null;
    target.wxpay = null;
    target.ivAlipayGou = null;
    target.ivWxGou = null;
    target.rlRecharge = null;
    // Each listener holds the target, so it is detached here; otherwise taps could still call
    // onViewClicked on the unbound activity.
    for (View view : clickRefs) {
      view.setOnClickListener(null);
    }
    clickRefs = null;
  }
}
