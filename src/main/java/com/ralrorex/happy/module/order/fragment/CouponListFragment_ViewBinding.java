/*
 * Binds the three views of the coupon list layout to the fragment's fields by id and clears them
 * again on unbind. The constructor fails if a required view is missing or has the wrong type, and
 * a second unbind throws because target is already null.
 */
package com.ralrorex.happy.module.order.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CouponListFragment_ViewBinding implements Unbinder {
  private CouponListFragment target;

  @UiThread
  public CouponListFragment_ViewBinding(CouponListFragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.btn_no_use = Utils.findRequiredViewAsType(source, R.id.btn_no_use, "field 'btn_no_use'", TextView.class);
    target.page_refreshLayout = Utils.findRequiredViewAsType(source, R.id.page_refreshLayout, "field 'page_refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CouponListFragment target = this.target;
    // Once target is null the bindings are cleared, so any further unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.btn_no_use = null;
    target.page_refreshLayout = null;
  }
}
