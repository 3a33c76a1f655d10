/*
 * Connects a CategoryDetailViewHolder to the views of one inflated grid item, and later
 * disconnects it. The constructor finds each required child of the item view by id, casts it to
 * the field's type and stores it on the holder. unbind clears those fields and can run only once
 * per binding, because it drops its own holder reference.
 */
package com.ralrorex.happy.module.game;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;
import com.ralrorex.happy.custom_view.SvgaAndImageView;

public class PackageGameActivity$CategoryDetailAdapter$CategoryDetailViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose view fields are filled in; unbind sets this to null, which is how a second unbind
   * is detected.
   */
  private PackageGameActivity.CategoryDetailAdapter.CategoryDetailViewHolder target;

  @UiThread
  public PackageGameActivity$CategoryDetailAdapter$CategoryDetailViewHolder_ViewBinding(PackageGameActivity.CategoryDetailAdapter.CategoryDetailViewHolder target,
          View source) {
    this.target = target;

    // Each lookup must find a view of the stated type under source, or the library throws with the
    // quoted field name in the message; onBindViewHolder then uses these fields without null
    // checks.
    target.mTvUsing = Utils.findRequiredViewAsType(source, R.id.tv_using, "field 'mTvUsing'", TextView.class);
    target.mSvIcon = Utils.findRequiredViewAsType(source, R.id.sv_icon, "field 'mSvIcon'", SvgaAndImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is read into a local before the field is cleared, so the resets below can still
    // reach it.
    PackageGameActivity.CategoryDetailAdapter.CategoryDetailViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUsing = null;
    target.mSvIcon = null;
    target.mTvName = null;
    target.mTvTime = null;
    target.ll_content = null;
  }
}
