/*
 * Connects the twelve view fields of OrderDetailActivity to the layout by resource ID, checking
 * each view's type, and nulls them all on unbind. No click listeners are attached, so unbind has
 * only fields to clear. A missing or wrongly typed view makes construction throw. unbind may run
 * only once, because a repeat call finds target cleared and throws.
 */
package com.ralrorex.happy.module.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // This constructor searches from the window's decor view, so it needs the activity's content
    // view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    // The quoted text names the field in the exception message when the lookup fails.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_order_content = Utils.findRequiredViewAsType(source, R.id.tv_order_content, "field 'tv_order_content'", TextView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    target.tv_ping = Utils.findRequiredViewAsType(source, R.id.tv_ping, "field 'tv_ping'", TextView.class);
    target.tv_wait = Utils.findRequiredViewAsType(source, R.id.tv_wait, "field 'tv_wait'", TextView.class);
    target.ll_ping = Utils.findRequiredViewAsType(source, R.id.ll_ping, "field 'll_ping'", LinearLayout.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.iv_sex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'iv_sex'", ImageView.class);
    target.rab = Utils.findRequiredViewAsType(source, R.id.rab, "field 'rab'", RatingBar.class);
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.tvTitle = null;
    target.tvName = null;
    target.tv_price = null;
    target.tv_order_content = null;
    target.nickName = null;
    target.tv_ping = null;
    target.tv_wait = null;
    target.ll_ping = null;
    target.iv_icon = null;
    target.iv = null;
    target.iv_sex = null;
    target.rab = null;
  }
}
