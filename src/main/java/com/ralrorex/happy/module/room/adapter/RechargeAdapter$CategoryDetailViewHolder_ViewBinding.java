/*
 * Binds the four views of a recharge list row into the holder's fields and clears them again in
 * unbind. The constructor must run with the row view before the holder reads those fields. Each
 * binding can be cleared only once.
 */
package com.ralrorex.happy.module.room.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

public class RechargeAdapter$CategoryDetailViewHolder_ViewBinding implements Unbinder {
  private RechargeAdapter.CategoryDetailViewHolder target;

  @UiThread
  public RechargeAdapter$CategoryDetailViewHolder_ViewBinding(
      RechargeAdapter.CategoryDetailViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has another widget type, so the row layout must
    // hold all four ids with these types.
    target.mTvDiamondNumber = Utils.findRequiredViewAsType(source, R.id.tv_diamond_number, "field 'mTvDiamondNumber'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", RelativeLayout.class);
    target.iv_gou = Utils.findRequiredViewAsType(source, R.id.iv_gou, "field 'iv_gou'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeAdapter.CategoryDetailViewHolder target = this.target;
    // A second unbind fails here because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDiamondNumber = null;
    target.mTvMoney = null;
    target.ll_item = null;
    target.iv_gou = null;
  }
}
