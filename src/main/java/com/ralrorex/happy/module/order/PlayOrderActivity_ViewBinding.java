/*
 * Binds the back button, tab strip and pager of PlayOrderActivity by resource ID with type checks,
 * and releases them on unbind. A missing view throws during binding, and a second unbind throws.
 */
package com.ralrorex.happy.module.order;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;
import com.ralrorex.happy.custom_view.view.impl.BackButton;
import com.flyco.tablayout.SlidingTabLayout;

public class PlayOrderActivity_ViewBinding implements Unbinder {
  private PlayOrderActivity target;

  public PlayOrderActivity_ViewBinding(PlayOrderActivity target) {
    // This constructor uses the decor view as its search root, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public PlayOrderActivity_ViewBinding(PlayOrderActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", BackButton.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", SlidingTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PlayOrderActivity target = this.target;
    // Once target is null here, the binding is spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tab = null;
    target.vp = null;
  }
}
