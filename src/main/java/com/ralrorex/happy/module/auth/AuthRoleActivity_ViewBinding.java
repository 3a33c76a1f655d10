/*
 * ButterKnife binding for AuthRoleActivity. The constructor looks up the title text and the
 * iv_order image in the source view and wires a debouncing listener on iv_order to onViewClicked.
 * unbind, which may run only once, nulls both fields and removes that listener.
 */
package com.ralrorex.happy.module.auth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

public class AuthRoleActivity_ViewBinding implements Unbinder {
  private AuthRoleActivity target;

  /**
   * Kept so unbind can still remove the listener after the activity's iv_order field has been
   * nulled.
   */
  private View orderViewRef;

  public AuthRoleActivity_ViewBinding(AuthRoleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuthRoleActivity_ViewBinding(final AuthRoleActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_order, "field 'iv_order' and method 'onViewClicked'");
    target.iv_order = Utils.castView(view, R.id.iv_order, "field 'iv_order'", ImageView.class);
    orderViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AuthRoleActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.iv_order = null;

    orderViewRef.setOnClickListener(null);
    orderViewRef = null;
  }
}
