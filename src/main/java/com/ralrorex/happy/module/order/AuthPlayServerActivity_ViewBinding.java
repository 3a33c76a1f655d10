/*
 * Connects AuthPlayServerActivity's fields and click handling to its layout. The constructor looks
 * up each id under the source view, assigns the matching field, and for the five clickable views
 * installs a debouncing listener that forwards to onViewClicked. unbind reverses this: it clears
 * every field, detaches every listener and drops the target, and it may run only once.
 */
package com.ralrorex.happy.module.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;
import com.ralrorex.happy.custom_view.view.impl.BackButton;

public class AuthPlayServerActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AuthPlayServerActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener after the activity's field
   * is cleared.
   */
  private View ivHeadClickView;
  private View ivSwitchServerClickView;
  private View llCurrentClickView;
  private View llDingClickView;
  private View addServerClickView;

  public AuthPlayServerActivity_ViewBinding(AuthPlayServerActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole window; the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AuthPlayServerActivity_ViewBinding(final AuthPlayServerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type; the
    // quoted text names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", BackButton.class);
    target.tvCommentRight = Utils.findRequiredViewAsType(source, R.id.tv_comment_right, "field 'tvCommentRight'", TextView.class);
    target.ivCommentRight = Utils.findRequiredViewAsType(source, R.id.iv_comment_right, "field 'ivCommentRight'", ImageView.class);
    target.commLlTitle = Utils.findRequiredViewAsType(source, R.id.comm_ll_title, "field 'commLlTitle'", LinearLayout.class);
    View view;
    // Clickable views are found as plain Views first and then cast, so the same reference can be
    // stored for later listener removal.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onViewClicked'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", ImageView.class);
    ivHeadClickView = view;
    // A debouncing listener drops a click that comes while an earlier click on any debounced view
    // is still pending, so a fast double tap fires onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_server, "field 'iv_switch_server' and method 'onViewClicked'");
    target.iv_switch_server = Utils.castView(view, R.id.iv_switch_server, "field 'iv_switch_server'", ImageView.class);
    ivSwitchServerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCurrentNum = Utils.findRequiredViewAsType(source, R.id.tv_current_num, "field 'tvCurrentNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_current, "field 'llCurrent' and method 'onViewClicked'");
    target.llCurrent = Utils.castView(view, R.id.ll_current, "field 'llCurrent'", LinearLayout.class);
    llCurrentClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tvTotalNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ding, "field 'llDing' and method 'onViewClicked'");
    target.llDing = Utils.castView(view, R.id.ll_ding, "field 'llDing'", LinearLayout.class);
    llDingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_server, "field 'addServer' and method 'onViewClicked'");
    target.addServer = Utils.castView(view, R.id.add_server, "field 'addServer'", TextView.class);
    addServerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AuthPlayServerActivity target = this.target;
    // Calling unbind a second time fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so any later unbind call hits the check above.
    this.target = null;

    // Releasing the view references lets the views be freed independently of this binding.
    target.tvTitle = null;
    target.rv = null;
    target.ivBg = null;
    target.ivBack = null;
    target.tvCommentRight = null;
    target.ivCommentRight = null;
    target.commLlTitle = null;
    target.ivHead = null;
    target.iv_switch_server = null;
    target.tvName = null;
    target.tvCurrentNum = null;
    target.llCurrent = null;
    target.tvTotalNum = null;
    target.llDing = null;
    target.addServer = null;

    // The listener is detached before the reference is dropped, so the view can no longer call
    // back into the activity.
    ivHeadClickView.setOnClickListener(null);
    ivHeadClickView = null;
    ivSwitchServerClickView.setOnClickListener(null);
    ivSwitchServerClickView = null;
    llCurrentClickView.setOnClickListener(null);
    llCurrentClickView = null;
    llDingClickView.setOnClickListener(null);
    llDingClickView = null;
    addServerClickView.setOnClickListener(null);
    addServerClickView = null;
  }
}
