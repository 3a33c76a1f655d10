/*
 * Connects BindCardActivity's annotated fields to views in its layout and routes taps on the bank
 * row and the bind button to onViewClicked. Binding with only the activity searches its window's
 * decor view. unbind undoes everything: it clears the target first, so a second call throws, then
 * nulls each field and detaches both click listeners.
 */
package com.ralrorex.happy.module.guild;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

public class BindCardActivity_ViewBinding implements Unbinder {
  private BindCardActivity target;

  /**
   * Kept so that unbind can remove the listeners from exactly these two views.
   */
  private View llCardView;
  private View tvBindView;

  public BindCardActivity_ViewBinding(BindCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindCardActivity_ViewBinding(final BindCardActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etCard = Utils.findRequiredViewAsType(source, R.id.et_card, "field 'etCard'", EditText.class);
    View view;
    // Fetched as a plain View first so one object can be cast into the field, remembered for
    // unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.ll_card, "field 'll_card' and method 'onViewClicked'");
    target.ll_card = Utils.castView(view, R.id.ll_card, "field 'll_card'", LinearLayout.class);
    llCardView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession before
    // passing one to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind, "field 'tvBind' and method 'onViewClicked'");
    target.tvBind = Utils.castView(view, R.id.tv_bind, "field 'tvBind'", TextView.class);
    tvBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_card = Utils.findRequiredViewAsType(source, R.id.tv_card, "field 'tv_card'", TextView.class);
    // vv_line is bound as a plain View, so no type cast is needed.
    target.vv_line = Utils.findRequiredView(source, R.id.vv_line, "field 'vv_line'");
  }

  @Override
  public void unbind() {
    BindCardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etName = null;
    target.etCard = null;
    target.ll_card = null;
    target.tvBind = null;
    target.tv_card = null;
    target.vv_line = null;

    // The listeners are removed after the fields are cleared; llCardView and tvBindView hold their
    // own references for this.
    llCardView.setOnClickListener(null);
    llCardView = null;
    tvBindView.setOnClickListener(null);
    tvBindView = null;
  }
}
