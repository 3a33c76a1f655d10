/*
 * Connects one ranking row's five views to the holder's fields when constructed and clears them
 * again in unbind. Each view is looked up by id in the row view and checked against the field's
 * type, so a missing id or a view of another type fails at construction rather than later.
 */
package com.ralrorex.happy.module.rank.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

public class RankListFragment$VisitorRecordAdapter$VisitorRecordViewHolder_ViewBinding implements Unbinder {
  private RankListFragment.VisitorRecordAdapter.VisitorRecordViewHolder target;

  public RankListFragment$VisitorRecordAdapter$VisitorRecordViewHolder_ViewBinding(
      RankListFragment.VisitorRecordAdapter.VisitorRecordViewHolder target, View source) {
    this.target = target;

    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.iv_gift_type = Utils.findRequiredViewAsType(source, R.id.iv_gift_type, "field 'iv_gift_type'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.tv_charm = Utils.findRequiredViewAsType(source, R.id.tv_charm, "field 'tv_charm'", TextView.class);
    target.index = Utils.findRequiredViewAsType(source, R.id.index, "field 'index'", TextView.class);
  }

  @Override
  public void unbind() {
    RankListFragment.VisitorRecordAdapter.VisitorRecordViewHolder target = this.target;
    // A binding can be released only once: a second unbind finds target already null and throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.iv_gift_type = null;
    target.mTvName = null;
    target.tv_charm = null;
    target.index = null;
  }
}
