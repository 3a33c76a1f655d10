/*
 * Binds the provider list's RecyclerView and refresh layout to the fragment's rv and
 * page_refreshLayout fields, and nulls both on unbind. A missing or mistyped view makes the
 * constructor fail, and a second unbind throws.
 */
package com.ralrorex.happy.module.order.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ServerListFragment_ViewBinding implements Unbinder {
  private ServerListFragment target;

  @UiThread
  public ServerListFragment_ViewBinding(ServerListFragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.page_refreshLayout = Utils.findRequiredViewAsType(source, R.id.page_refreshLayout, "field 'page_refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ServerListFragment target = this.target;
    // Checks that the bindings have not been cleared yet, so each binder can unbind only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.page_refreshLayout = null;
  }
}
