/*
 * Binds StoreGameActivity's fields to the views of its window and routes its back, gold-add,
 * diamond-add and package buttons to onClick through debouncing listeners. The two lists, both
 * balance labels and the refresh layout become fields. The four buttons are kept only here, so
 * unbind can later remove their listeners. unbind clears the fields and listeners, and a second
 * call throws.
 */
package com.ralrorex.happy.module.game;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class StoreGameActivity_ViewBinding implements Unbinder {
  private StoreGameActivity target;

  /**
   * None of these buttons is a field on the activity, so these are their only references, kept for
   * unbind.
   */
  private View view2131296612;

  private View view2131296640;

  private View view2131296633;

  private View view2131296655;

  @UiThread
  public StoreGameActivity_ViewBinding(StoreGameActivity target) {
    // Uses the whole window content as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreGameActivity_ViewBinding(final StoreGameActivity target, View source) {
    this.target = target;

    View view;
    target.mTvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'mTvGold'", TextView.class);
    target.mTvDiamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'mTvDiamond'", TextView.class);
    // Two separate lists are bound, so the layout needs both the rv_category and the rv_detail
    // ids.
    target.mRvCategory = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'mRvCategory'", RecyclerView.class);
    target.mRvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'mRvDetail'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.page_refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    // Each button is required; a layout without it makes binding throw with the quoted method
    // name.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296612 = view;
    // Repeat taps are dropped before StoreGameActivity.onClick chooses the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gold_add, "method 'onClick'");
    view2131296640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_diamond_add, "method 'onClick'");
    view2131296633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The package button goes through the same onClick as the other three.
    view = Utils.findRequiredView(source, R.id.iv_package, "method 'onClick'");
    view2131296655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreGameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail the check above.
    this.target = null;

    target.mTvGold = null;
    target.mTvDiamond = null;
    target.mRvCategory = null;
    target.mRvDetail = null;
    target.mRefreshLayout = null;

    // Detaching the listeners releases their references to the activity.
    view2131296612.setOnClickListener(null);
    view2131296612 = null;
    view2131296640.setOnClickListener(null);
    view2131296640 = null;
    view2131296633.setOnClickListener(null);
    view2131296633 = null;
    view2131296655.setOnClickListener(null);
    view2131296655 = null;
  }
}
