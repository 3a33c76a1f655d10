/*
 * Fills the four view fields of CouponListActivity from its layout and clears them again on
 * unbind. A missing required view makes construction throw, and unbinding twice throws.
 */
package com.ralrorex.happy.module.order;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;
import com.ralrorex.happy.custom_view.view.impl.BackButton;
import com.flyco.tablayout.SlidingTabLayout;

public class CouponListActivity_ViewBinding implements Unbinder {
  private CouponListActivity target;

  public CouponListActivity_ViewBinding(CouponListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CouponListActivity_ViewBinding(CouponListActivity target, View source) {
    this.target = target;

    // vvMargin is bound as a plain View, so only the ID lookup is checked, not the view's type.
    target.vvMargin = Utils.findRequiredView(source, R.id.vv_margin, "field 'vvMargin'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", BackButton.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", SlidingTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CouponListActivity target = this.target;
    // Because target is nulled right after this check, any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vvMargin = null;
    target.ivBack = null;
    target.tab = null;
    target.vp = null;
  }
}
