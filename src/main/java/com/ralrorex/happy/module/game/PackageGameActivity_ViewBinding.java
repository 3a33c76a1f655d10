/*
 * Binds PackageGameActivity's fields to the views of its layout and routes four buttons to its
 * onClick. The one-argument constructor uses the window's decor view as the root. The two-argument
 * one looks up each required view, assigns the activity fields and installs a debouncing listener
 * on the back, gold-add, diamond-add and store buttons. unbind reverses this: it nulls every
 * field, removes the four listeners, drops its own references and throws if it is called a second
 * time.
 */
package com.ralrorex.happy.module.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PackageGameActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind clears it to mark the binding as spent.
   */
  private PackageGameActivity target;

  /**
   * The four clickable views are kept so unbind can detach their listeners; back has no activity
   * field, so this field is its only reference here.
   */
  private View view2131296612;

  private View view2131296633;

  private View view2131296640;

  private View view2131296656;

  @UiThread
  public PackageGameActivity_ViewBinding(PackageGameActivity target) {
    // Binding against the decor view means every id is searched in the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PackageGameActivity_ViewBinding(final PackageGameActivity target, View source) {
    this.target = target;

    View view;
    target.mTvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'mTvGold'", TextView.class);
    target.mTvDiamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'mTvDiamond'", TextView.class);
    target.mRvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'mRvDetail'", RecyclerView.class);
    // findRequiredView followed by castView, because this view both fills a field and takes a
    // click; the quoted text names both in the error thrown when the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_gold_add, "field 'iv_gold_add' and method 'onClick'");
    target.iv_gold_add = Utils.castView(view, R.id.iv_gold_add, "field 'iv_gold_add'", ImageView.class);
    view2131296640 = view;
    // The debouncing listener drops rapid repeat clicks and then passes the view to onClick, which
    // picks the action by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_diamond_add, "field 'iv_diamond_add' and method 'onClick'");
    target.iv_diamond_add = Utils.castView(view, R.id.iv_diamond_add, "field 'iv_diamond_add'", ImageView.class);
    view2131296633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_store, "field 'iv_store' and method 'onClick'");
    target.iv_store = Utils.castView(view, R.id.iv_store, "field 'iv_store'", ImageView.class);
    view2131296656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.page_refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.ivEmptyIcon = Utils.findRequiredViewAsType(source, R.id.iv_empty_icon, "field 'ivEmptyIcon'", ImageView.class);
    target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tvEmptyText'", TextView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
    // Back only needs its click routed, so it gets no field, just a listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131296612 = view;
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
    PackageGameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second call fails the check above.
    this.target = null;

    target.mTvGold = null;
    target.mTvDiamond = null;
    target.mRvDetail = null;
    target.iv_gold_add = null;
    target.iv_diamond_add = null;
    target.iv_store = null;
    target.mRefreshLayout = null;
    target.ivEmptyIcon = null;
    target.tvEmptyText = null;
    target.empty = null;

    // Removing the listeners stops the buttons from holding the activity through their callbacks
    // after unbinding.
    view2131296640.setOnClickListener(null);
    view2131296640 = null;
    view2131296633.setOnClickListener(null);
    view2131296633 = null;
    view2131296656.setOnClickListener(null);
    view2131296656 = null;
    view2131296612.setOnClickListener(null);
    view2131296612 = null;
  }
}
