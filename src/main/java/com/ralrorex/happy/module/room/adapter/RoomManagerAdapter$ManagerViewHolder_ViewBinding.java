/*
 * Binds the nine row views of RoomManagerAdapter's ManagerViewHolder with ButterKnife. The
 * constructor looks up each view by id in the inflated item and assigns it to the holder's field,
 * and unbind sets those fields back to null.
 */
package com.ralrorex.happy.module.room.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;
import com.ralrorex.happy.custom_view.LevelView;

public class RoomManagerAdapter$ManagerViewHolder_ViewBinding implements Unbinder {
  private RoomManagerAdapter.ManagerViewHolder target;

  public RoomManagerAdapter$ManagerViewHolder_ViewBinding(RoomManagerAdapter.ManagerViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view is not of the given class, and
    // puts the quoted field name in the message, so the item layout must contain all nine views.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'mIvSex'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.delete, "field 'delete'", ImageView.class);
    target.mTvLevel = Utils.findRequiredViewAsType(source, R.id.level_view, "field 'mTvLevel'", LevelView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.ll_manager = Utils.findRequiredViewAsType(source, R.id.ll_manager, "field 'll_manager'", LinearLayout.class);
    target.vip = Utils.findRequiredViewAsType(source, R.id.vip, "field 'vip'", ImageView.class);
    target.tv_online = Utils.findRequiredViewAsType(source, R.id.tv_online, "field 'tv_online'", TextView.class);
  }

  @Override
  public void unbind() {
    RoomManagerAdapter.ManagerViewHolder target = this.target;
    // unbind may run only once: target is cleared before the fields, so a second call finds it
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mTvName = null;
    target.mIvSex = null;
    target.delete = null;
    target.mTvLevel = null;
    target.tv_type = null;
    target.ll_manager = null;
    target.vip = null;
    target.tv_online = null;
  }
}
