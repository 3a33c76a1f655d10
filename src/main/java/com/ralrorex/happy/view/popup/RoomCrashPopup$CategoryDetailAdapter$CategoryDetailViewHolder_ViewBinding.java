/*
 * Binds the four views of one recharge grid cell to the fields of its view holder, and clears them
 * again. The constructor looks each view up by id in the inflated item view and fails if one is
 * missing or has the wrong type. unbind nulls the same fields.
 */
package com.ralrorex.happy.view.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

public class RoomCrashPopup$CategoryDetailAdapter$CategoryDetailViewHolder_ViewBinding implements Unbinder {
  private RoomCrashPopup.CategoryDetailAdapter.CategoryDetailViewHolder target;

  public RoomCrashPopup$CategoryDetailAdapter$CategoryDetailViewHolder_ViewBinding(
      RoomCrashPopup.CategoryDetailAdapter.CategoryDetailViewHolder target, View source) {
    this.target = target;

    target.mTvDiamondNumber = Utils.findRequiredViewAsType(source, R.id.tv_diamond_number, "field 'mTvDiamondNumber'", TextView.class);
    target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'", TextView.class);
    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", RelativeLayout.class);
    target.iv_gou = Utils.findRequiredViewAsType(source, R.id.iv_gou, "field 'iv_gou'", ImageView.class);
  }

  @Override
  public void unbind() {
    RoomCrashPopup.CategoryDetailAdapter.CategoryDetailViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDiamondNumber = null;
    target.mTvMoney = null;
    target.ll_item = null;
    target.iv_gou = null;
  }
}
