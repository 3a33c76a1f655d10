/*
 * Connects a NearbyAdapter.NearbyViewHolder to its item view. The constructor fills the holder's
 * five view fields by id, and unbind clears them once.
 */
package com.ralrorex.happy.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

public class NearbyAdapter$NearbyViewHolder_ViewBinding implements Unbinder {
  private NearbyAdapter.NearbyViewHolder target;

  public NearbyAdapter$NearbyViewHolder_ViewBinding(NearbyAdapter.NearbyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the view is missing or has another type, and the quoted
    // field name appears in that error.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
    target.mTvAddFriend = Utils.findRequiredViewAsType(source, R.id.tv_add_friend, "field 'mTvAddFriend'", TextView.class);
  }

  @Override
  public void unbind() {
    NearbyAdapter.NearbyViewHolder target = this.target;
    // A second unbind call fails here instead of running again; target is cleared before the
    // fields, so this binding no longer refers to the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvName = null;
    target.mIvSex = null;
    target.mTvDistance = null;
    target.mTvAddFriend = null;
  }
}
