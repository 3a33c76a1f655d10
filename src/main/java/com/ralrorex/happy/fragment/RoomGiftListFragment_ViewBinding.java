/*
 * Butter Knife binding for RoomGiftListFragment: the constructor finds the four annotated views in
 * the inflated layout and stores them on the fragment, and unbind sets them back to null.
 */
package com.ralrorex.happy.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrorex.happy.R;

public class RoomGiftListFragment_ViewBinding implements Unbinder {
  private RoomGiftListFragment target;

  public RoomGiftListFragment_ViewBinding(RoomGiftListFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name goes into
    // that error message.
    target.mRvGift = Utils.findRequiredViewAsType(source, R.id.rv_gift, "field 'mRvGift'", RecyclerView.class);
    target.ivEmptyIcon = Utils.findRequiredViewAsType(source, R.id.iv_empty_icon, "field 'ivEmptyIcon'", ImageView.class);
    target.tvEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty_text, "field 'tvEmptyText'", TextView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RoomGiftListFragment target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvGift = null;
    target.ivEmptyIcon = null;
    target.tvEmptyText = null;
    target.empty = null;
  }
}
