/*
 * Fills CardDetailActivity's seven view fields from its layout, looking each up by id and type,
 * and nulls them again in unbind. No click listeners are attached here, because the activity sets
 * its own on tv_bind in doInitViews. The one-argument constructor uses the activity window's decor
 * view as the search root.
 */
package com.ralrorex.happy.module.guild;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

public class CardDetailActivity_ViewBinding implements Unbinder {
  private CardDetailActivity target;

  public CardDetailActivity_ViewBinding(CardDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CardDetailActivity_ViewBinding(CardDetailActivity target, View source) {
    this.target = target;

    // Each lookup names its field in the message, so a missing or mistyped id can be traced to the
    // field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tv_bank_name = Utils.findRequiredViewAsType(source, R.id.tv_bank_name, "field 'tv_bank_name'", TextView.class);
    target.tv_real_name = Utils.findRequiredViewAsType(source, R.id.tv_real_name, "field 'tv_real_name'", TextView.class);
    target.tv_card_number = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'tv_card_number'", TextView.class);
    target.tv_bind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'tv_bind'", TextView.class);
    target.ll_card_wait = Utils.findRequiredViewAsType(source, R.id.ll_card_wait, "field 'll_card_wait'", LinearLayout.class);
    target.ll_card_bind = Utils.findRequiredViewAsType(source, R.id.ll_card_bind, "field 'll_card_bind'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CardDetailActivity target = this.target;
    // Clearing target before the fields means a second unbind throws instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tv_bank_name = null;
    target.tv_real_name = null;
    target.tv_card_number = null;
    target.tv_bind = null;
    target.ll_card_wait = null;
    target.ll_card_bind = null;
  }
}
