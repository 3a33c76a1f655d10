/*
 * Binds a GuildRoomFragment to its inflated layout. The constructor finds the search field, the
 * search label, the list and the refresh layout by id and stores them in the fragment's fields. It
 * also routes clicks on the first two views to the fragment's onViewClicked. unbind reverses all
 * of this and may run only once.
 */
package com.ralrorex.happy.module.guild.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GuildRoomFragment_ViewBinding implements Unbinder {
  private GuildRoomFragment target;

  /**
   * Kept so unbind can still detach the click listener after the fragment's own field has been
   * cleared.
   */
  private View etSearchView;

  private View rlSearchLabelView;

  public GuildRoomFragment_ViewBinding(final GuildRoomFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id; the description string only
    // names the binding in that error message.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'etSearch' and method 'onViewClicked'");
    target.etSearch = Utils.castView(view, R.id.et_search, "field 'etSearch'", EditText.class);
    etSearchView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a burst of taps reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_search_label, "field 'rlSearchLabel' and method 'onViewClicked'");
    target.rlSearchLabel = Utils.castView(view, R.id.rl_search_label, "field 'rlSearchLabel'", RelativeLayout.class);
    rlSearchLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.page_refreshLayout = Utils.findRequiredViewAsType(source, R.id.page_refreshLayout, "field 'page_refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    GuildRoomFragment target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.rlSearchLabel = null;
    target.rv = null;
    target.page_refreshLayout = null;

    // The listeners are removed before the references are dropped, so the views stop holding
    // anonymous listeners that capture the fragment.
    etSearchView.setOnClickListener(null);
    etSearchView = null;
    rlSearchLabelView.setOnClickListener(null);
    rlSearchLabelView = null;
  }
}
