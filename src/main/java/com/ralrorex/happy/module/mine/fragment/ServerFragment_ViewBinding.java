/*
 * Butter Knife binding that finds ServerFragment's RecyclerView in the given root view and, on
 * unbind, drops the reference so the fragment keeps no stale view.
 */
package com.ralrorex.happy.module.mine.fragment;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

/**
 * Binds the 1 fields of ServerFragment.
 */
public class ServerFragment_ViewBinding implements Unbinder {
  private ServerFragment target;

  public ServerFragment_ViewBinding(final ServerFragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ServerFragment target = this.target;
    // Unbind may run only once; target is nulled on the first call, so a repeat call fails here
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
  }
}
