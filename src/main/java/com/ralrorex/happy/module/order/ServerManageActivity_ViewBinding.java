/*
 * Links ServerManageActivity's fields to the views in its layout and sends clicks on the switch,
 * price, country and area views to its onViewClicked method. Each clickable view is found once,
 * cast to its field type, stored both on the target and in a field here, and given a debounced
 * click listener. unbind reverses all of this and may run only once.
 */
package com.ralrorex.happy.module.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

public class ServerManageActivity_ViewBinding implements Unbinder {
  private ServerManageActivity target;

  private View view7f080150;

  private View view7f080235;

  private View view7f0801c9;

  private View view7f0801b1;

  public ServerManageActivity_ViewBinding(ServerManageActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must be set before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ServerManageActivity_ViewBinding(final ServerManageActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout, and the quoted string names the
    // field in the error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    // The combined description covers both the field and the click method, so a missing view is
    // reported for both uses; castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_switch, "field 'iv_switch' and method 'onViewClicked'");
    target.iv_switch = Utils.castView(view, R.id.iv_switch, "field 'iv_switch'", ImageView.class);
    // Kept so that unbind can remove this listener later; the same holds for the other three view
    // fields.
    view7f080150 = view;
    // The debounced listener drops a click that follows another too quickly and forwards the rest
    // to onViewClicked, which then chooses the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_price, "field 'll_price' and method 'onViewClicked'");
    target.ll_price = Utils.castView(view, R.id.ll_price, "field 'll_price'", LinearLayout.class);
    view7f080235 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_country, "field 'll_country' and method 'onViewClicked'");
    target.ll_country = Utils.castView(view, R.id.ll_country, "field 'll_country'", LinearLayout.class);
    view7f0801c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_area, "field 'll_area' and method 'onViewClicked'");
    target.ll_area = Utils.castView(view, R.id.ll_area, "field 'll_area'", LinearLayout.class);
    view7f0801b1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ServerManageActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the target's view fields so the activity no longer refers to the views after
    // unbinding.
    target.tvTitle = null;
    target.tvName = null;
    target.tv_price = null;
    target.tv_country = null;
    target.tv_area = null;
    target.iv = null;
    target.iv_switch = null;
    target.ll_price = null;
    target.ll_country = null;
    target.ll_area = null;

    // Removes each listener so the views no longer refer to the activity through it, then drops
    // this class's own reference.
    view7f080150.setOnClickListener(null);
    view7f080150 = null;
    view7f080235.setOnClickListener(null);
    view7f080235 = null;
    view7f0801c9.setOnClickListener(null);
    view7f0801c9 = null;
    view7f0801b1.setOnClickListener(null);
    view7f0801b1 = null;
  }
}
