/*
 * Butter Knife binding that puts ServerAppriseFragment's RecyclerView into its rv field and clears
 * that field again on unbind.
 */
package com.ralrorex.happy.module.mine.fragment;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

/**
 * Binds the 1 fields of ServerAppriseFragment.
 */
public class ServerAppriseFragment_ViewBinding implements Unbinder {
  private ServerAppriseFragment target;

  public ServerAppriseFragment_ViewBinding(final ServerAppriseFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws at once if the layout lacks R.id.rv or that view is not a
    // RecyclerView.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ServerAppriseFragment target = this.target;
    // A second unbind on the same binding throws here, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
  }
}
